/*
 * Shows a paged list of discussion-and-reply items for the user id carried in the host activity's
 * intent, with pull-to-refresh and load-more driven by a SpringView. startLoadData and each
 * refresh call postField, which fetches page 1, builds a new ReiyAdapter over the returned list,
 * and wires taps to open a user profile or an article. Load more raises the shared page counter,
 * and onStartLoadMore appends the next page into that same list. So page, allpage, store_list_two
 * and myAdapter have to stay in step, and a failed page request steps page back.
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
import com.selrotix.saxl.adapter.ReiyAdapter;
import com.selrotix.saxl.bean.ReiyBean;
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

public class ReplyFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Number of the last page requested, starting at 1; a refresh resets it to 1, and a failed
     * load-more undoes its increment.
     */
    private int page = 1;
    private SpringView springview;
    private ReiyAdapter myAdapter;
    private List<ReiyBean.ListBean> store_list_two;
    private List<ReiyBean.ListBean> store_list;
    /**
     * Total page count from the last page-1 response; it stays 0 until one parses, so a load-more
     * before the first success finds 1 < 0 false and only shows the end toast.
     */
    private int allpage;
    private ReiyBean body;
    private String userid;
    private SPConfig mSPConfig;

    @Override
    protected View onCreateContentView() {
        View rootView = View.inflate(getContext(), R.layout.fragment_dynamic_state, null);
        mSPConfig = SPConfig.getInstance(getActivity());
        ButterKnife.bind(this, rootView);//绑定
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));//设置为垂直布局，这也是默认的
        springview = (SpringView) rootView.findViewById(R.id.springview);
        springview.setHeader(new DefaultHeader(getActivity()));//参数为上下文
        springview.setFooter(new DefaultFooter(getActivity()));
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                postField();
                // The header and footer close after a fixed 100 ms, whether or not the request has
                // returned yet.
                finishFreshAndLoad();
                // postField sends the literal page "1" rather than reading page, so resetting page
                // after the call does not change that request.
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

    /**
     * Example with allpage 3: successive calls move page from 1 to 2 to 3 and request those pages;
     * a fourth call finds 3 < 3 false and only shows the end-of-list toast.
     */
    public void onLoadMore() {
        if (page < allpage) {
            page += 1;
            onStartLoadMore();
        } else {
            Toast.makeText(getActivity(), "到底了", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    protected void startLoadData() {
        super.startLoadData();
        postField();
    }

    /**
     * Each successful call replaces the adapter rather than appending to it, so a refresh drops
     * the pages loaded earlier.
     */
    private void postField() {
//        讨论与回复
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            // With no extras at all, an empty id is sent instead of the "1" fallback.
            userid = getActivity().getIntent().getExtras().getString("UserId", "1");//默认值为1，当获取不到时，设定为1
        } else {
            userid = "";
        }
        String token = SPConfig.getInstance(getActivity()).getToken();
        // onStartLoadMore sends the same fixed "3" with a later page number, so both requests page
        // through the same feed.
        LoginApi.getInstance().postReply(token, userid, "3", "1", new Callback<ReiyBean>() {
            @Override
            public void onResponse(Call<ReiyBean> call, Response<ReiyBean> response) {
                // A null activity means the fragment was detached while the call ran; touching
                // views or starting activities then would fail.
                if (getActivity() == null) {
                    return;
                }
                // A local, so the taps below read the response that built
                // their list, even after a later refresh comes back empty.
                ReiyBean body = response.body();
                if (body == null) {
                    // A missing body goes through onFailure, so it shows the same failed state as
                    // a network error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    store_list_two = body.getList();
                    try {
                        // A non-numeric total leaves allpage at its previous value, so paging
                        // keeps the old limit.
                        allpage = Integer.parseInt(body.getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    //判断是否没有数据
                    if (store_list_two == null || store_list_two.size() == 0) {
                        onLoadedNoData();
                        return;
                    }
                    onDataLoadedSuccess();
                    // store_list_two is the very list held by body, so pages appended by load-more
                    // show in this adapter and match the positions the taps receive.
                    myAdapter = new ReiyAdapter(getActivity(), store_list_two);
                    rv.setAdapter(myAdapter);
                    myAdapter.setOnItemClickListener(new MultiWidgetClick() {
                        @Override
                        public void onTextLogoClick(int position, String name) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), UserActivity.class);
                            Bundle mBundle = new Bundle();
                            // body is the response that built this adapter; load more appends to
                            // its list.
                            mBundle.putString("UserId", body.getList().get(position).getUser_id());
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onTextDetailClick(int position, String intro) {
                            // The article id is handed over through SPConfig, not the intent;
                            // MainBodyActivity is started with no extras.
                            mSPConfig.saveArticleId(body.getList().get(position).getArticle_id());
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainBodyActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReiyBean> call, Throwable t) {
                onDataLoadedFailed();
            }
        });
    }

    //加载更多
    protected void onStartLoadMore() {
        String token = SPConfig.getInstance(getActivity()).getToken();
        // page was already raised by onLoadMore before this runs, so it names the page to fetch.
        LoginApi.getInstance().postReply(token, userid, "3", page + "", new Callback<ReiyBean>() {
            @Override
            public void onResponse(Call<ReiyBean> call, Response<ReiyBean> response) {
                if (getActivity() == null) {
                    return;
                }
                ReiyBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    // Appends into the list the adapter already holds, and a single
                    // notifyDataSetChanged redraws every row.
                    store_list_two.addAll(body.getList());
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReiyBean> call, Throwable t) {
                // A null body also reaches here; undoing the increment makes the next pull retry
                // the same page, e.g. a failed page 2 sets page back to 1.
                page--;
                onDataLoadedFailed();
            }
        });
    }

    private void finishFreshAndLoad() {
        // The Handler binds to the calling thread's looper, which for the spring listener is the
        // UI thread, so the close runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 100);
    }
}
