/*
 * Shows one user's activity feed inside BaseFragment's loading states. postField requests page 1
 * from LoginApi.postDynamicState for the user id taken from the host activity's intent, and
 * onStartLoadMore appends later pages for the same user. The result is reported through
 * onDataLoadedSuccess, onLoadedNoData and onDataLoadedFailed. SpringView pull gestures drive
 * refresh and load-more, and the shared fields page, allpage, userid, store_list_two and myAdapter
 * mean load-more only works after a non-empty first page has created the list and adapter. Avatar
 * taps open UserActivity with the author's id, and detail taps open MainBodyActivity for items
 * whose type is not "0".
 */
package com.selrotix.saxl.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.DynamicStateAdapter;
import com.selrotix.saxl.bean.MyDynamicStateBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.LoginApi;
import com.selrotix.saxl.ui.activity.MainBodyActivity;
import com.selrotix.saxl.ui.activity.UserActivity;
import com.selrotix.saxl.ui.widget.MultiWidgetClick;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 动态
 */
public class DynamicStateFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    private DynamicStateAdapter myAdapter;
    /**
     * The last page requested: refresh sets it to 1, load-more increments it, and a failed
     * load-more decrements it.
     */
    private int page = 1;
    private MyDynamicStateBean body;
    private List<MyDynamicStateBean.ListBean> store_list_two;
    private SpringView springview;
    /**
     * Parsed from total_page on each successful first-page answer; onLoadMore compares page with
     * it.
     */
    private int allpage;
    /**
     * Set by postField and reused by onStartLoadMore, so later pages are fetched for the same user
     * as page 1.
     */
    private String userid;
    private SPConfig mSPConfig;

    @Override
    protected View onCreateContentView() {
        View rootView = View.inflate(getContext(), R.layout.fragment_dynamic_state, null);
        mSPConfig = SPConfig.getInstance(getActivity());

        ButterKnife.bind(this, rootView);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        springview = (SpringView) rootView.findViewById(R.id.springview);
        springview.setHeader(new DefaultHeader(getActivity()));
        springview.setFooter(new DefaultFooter(getActivity()));
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // page is reset before the asynchronous answer arrives, and the animation stops
                // after 100 ms regardless.
                postField();
                finishFreshAndLoad();
                page = 1;
            }

            @Override
            public void onLoadmore() {
                finishFreshAndLoad();
                onLoadMore();
            }
        });


        return rootView;
    }

    @Override
    protected void startLoadData() {
        super.startLoadData();
        // The first request starts here, not in onCreateContentView.
        postField();
    }

    /**
     * Advances page and requests it while page < allpage, otherwise shows the end toast. allpage
     * stays 0 until total_page parses, so nothing more loads before that.
     */
    public void onLoadMore() {

        if (page < allpage) {
            page++;
            onStartLoadMore();

        } else {
            Toast.makeText(getActivity(), "到底了", Toast.LENGTH_SHORT).show();

        }


    }

    private void postField() {
        String token = SPConfig.getInstance(getActivity()).getToken();

        // Reads "UserId" from the host's intent, using "1" when extras exist without that key and
        // "" when there are no extras.
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            userid = getActivity().getIntent().getExtras().getString("UserId", "1");
        } else {
            userid = "";
        }
        // The last argument is the page. onStartLoadMore sends the same token, userid and "1" with
        // page in that slot.
        LoginApi.getInstance().postDynamicState(token, userid, "1", "1", new Callback<MyDynamicStateBean>() {
            @Override
            public void onResponse(Call<MyDynamicStateBean> call, Response<MyDynamicStateBean> response) {
                if (getActivity() == null) {
                    return;
                }
                // A local, so the taps below read the response that built
                // their list.
                MyDynamicStateBean body = response.body();
                if (body == null) {
                    // A null body, as Retrofit gives for non-2xx replies, is reported as a load
                    // failure.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Any other code changes nothing on screen and reports no state.
                if (body.getCode().equals(Constant.SUCCESS)) {
                    store_list_two = body.getList();
                    try {
                        // A total_page that does not parse leaves allpage as it was, so with a
                        // value of 0 onLoadMore requests nothing.
                        allpage = Integer.parseInt(body.getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A null or empty list reports no data and leaves any earlier adapter in
                    // place.
                    if (store_list_two != null && store_list_two.size() != 0) {
                        onDataLoadedSuccess();
                        myAdapter = new DynamicStateAdapter(getActivity(), store_list_two);
                        rv.setAdapter(myAdapter);
                        myAdapter.setOnItemClickListener(new MultiWidgetClick() {
                            @Override
                            public void onTextLogoClick(int position, String content) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), UserActivity.class);
                                Bundle mBundle = new Bundle();
                                // The author's id goes out under "UserId", the same key postField
                                // reads from its own host's intent.
                                mBundle.putString("UserId", body.getList().get(position).getUser_id());
                                intent.putExtras(mBundle);
                                startActivity(intent);
                            }

                            @Override
                            public void onTextDetailClick(int position, String content) {
                                // Items with type "0" ignore the detail tap; the others save their
                                // article id for MainBodyActivity.
                                if (!body.getList().get(position).getType().equals("0")) {
                                    mSPConfig.saveArticleId(body.getList().get(position).getArticle_id());
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), MainBodyActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        onLoadedNoData();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyDynamicStateBean> call, Throwable t) {
                onDataLoadedFailed();
            }
        });
    }

    protected void onStartLoadMore() {
        String token = SPConfig.getInstance(getActivity()).getToken();
        LoginApi.getInstance().postDynamicState(token, userid, "1", page + "", new Callback<MyDynamicStateBean>() {
            @Override
            public void onResponse(Call<MyDynamicStateBean> call, Response<MyDynamicStateBean> response) {
                if (getActivity() == null) {
                    return;
                }
                MyDynamicStateBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    // Appends to the first page's list; a detached fragment or a non-success code
                    // leaves page advanced.
                    store_list_two.addAll(body.getList());
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<MyDynamicStateBean> call, Throwable t) {
                // Rolls back the increment from onLoadMore, so the next pull asks for the same
                // page again.
                page--;
                onDataLoadedFailed();
            }
        });
    }

    /**
     * 稍后结束刷新和加载动画
     */
    private void finishFreshAndLoad() {
        // Ends the pull animation after 100 ms, independent of any request in flight.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 100);
    }
}
