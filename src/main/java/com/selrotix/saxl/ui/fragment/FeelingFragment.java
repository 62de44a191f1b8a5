/*
 * Shows one board's posts as a vertical list that the user can refresh, page through and open.
 * Creation first asks for the tabs, keeps the first tab's id as CategoryId, then loads page 1 of
 * that board; that response sets allpage and installs a new adapter. Pulling up goes through
 * onLoadMore to onStartLoadMore, which appends the next page to the same list object; pulling down
 * reloads page 1 and resets page. Tapping a row stores that post's id through SPConfig and opens
 * MainBodyActivity.
 */
package com.selrotix.saxl.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.BorrowingMessageAdapter;
import com.selrotix.saxl.bean.PlateBean;
import com.selrotix.saxl.bean.TabBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.LoginApi;
import com.selrotix.saxl.ui.activity.MainBodyActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FeelingFragment extends Fragment {
    /**
     * Id of the first tab, null until postTabStatu succeeds; every page request sends it.
     */
    private String CategoryId;
    /**
     * Page count from the latest successful page-1 response; 0 before that, and unchanged when
     * total_page is not a number.
     */
    private int allpage;

    /**
     * Last page requested: reset to 1 on refresh, raised by onLoadMore, lowered again when a
     * load-more call fails.
     */
    private int page = 1;
    @BindView(R.id.rv)
    RecyclerView rv;
    private BorrowingMessageAdapter myAdapter;
    /**
     * The list object the adapter shows; page 1 replaces it, later pages are appended to it in
     * place.
     */
    private List<PlateBean.ListBeanX.ListBean> store_list_two;
    private PlateBean body;

    private TabBean tabbody;
    private SpringView springview;
    private View rootView;
    private SPConfig mSPConfig;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.fragment_borrowing_message, null);
        mSPConfig = SPConfig.getInstance(getActivity());
        // Binding assigns rv from rootView, so it has to run before rv is touched on the next
        // line.
        ButterKnife.bind(this, rootView);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        springview = (SpringView) rootView.findViewById(R.id.springview);
        springview.setHeader(new DefaultHeader(getActivity()));
        springview.setFooter(new DefaultFooter(getActivity()));
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                //加载数据
                postField();
                // The spinner is hidden after a fixed delay, not when the response arrives; page
                // goes back to 1 so the next pull-up asks for page 2.
                finishFreshAndLoad();
                page = 1;
            }

            @Override
            public void onLoadmore() {
                // As with refresh, the spinner is closed at once; onLoadMore then decides between
                // a request and the end toast.
                finishFreshAndLoad();
                onLoadMore();
            }
        });
        // Starts the chain tabs → CategoryId → page 1; nothing is shown until both calls succeed.
        postTabStatu();
        return rootView;
    }

    public void onLoadMore() {
        // allpage stays 0 until a page-1 response parses total_page, so pulling up before that
        // only shows the end toast. With total_page "3", pulls request pages 2 and 3.
        if (page < allpage) {
            page++;
            onStartLoadMore();
        } else {
            Toast.makeText(getActivity(), "到底了", Toast.LENGTH_SHORT).show();
        }
    }

    private void postTabStatu() {
        LoginApi.getInstance().postTab("", new Callback<TabBean>() {
            @Override
            public void onResponse(Call<TabBean> call, Response<TabBean> response) {
                // A fragment detached before the reply has no activity, so it returns before any
                // Toast or view work that needs one.
                if (getActivity() == null) {
                    return;
                }
                tabbody = response.body();
                if (tabbody == null) {
                    // A missing body is routed to onFailure, which does nothing here.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (tabbody.getCode().equals(Constant.SUCCESS)) {
                    // Only the first tab's id is used; it is kept for later pages and refreshes.
                    CategoryId = tabbody.getList().get(0).getId();
                    postField();
                } else {
                    Toast.makeText(getActivity(), tabbody.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TabBean> call, Throwable t) {

            }
        });
    }

    private void postField() {
        // Without a board from the tabs, the tabs are asked for again; their success comes back
        // here.
        if (CategoryId == null) {
            postTabStatu();
            return;
        }
        String token = SPConfig.getInstance(getActivity()).getToken();
        // Always asks for page "1"; later pages go through onStartLoadMore.
        LoginApi.getInstance().postPlate(CategoryId, token, "1", new Callback<PlateBean>() {
            @Override
            public void onResponse(Call<PlateBean> call, Response<PlateBean> response) {
                if (getActivity() == null) {
                    return;
                }
                // A local, so the taps below read the response that built
                // their list.
                PlateBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    try {
                        // A failed parse is only printed, so allpage keeps its old value.
                        allpage = Integer.parseInt(body.getList().getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    store_list_two = body.getList().getList();
                    // A fresh adapter per page-1 load drops any rows appended by earlier load-more
                    // calls.
                    myAdapter = new BorrowingMessageAdapter(getActivity(), store_list_two);
                    rv.setAdapter(myAdapter);
                    myAdapter.setOnItemClickListener(new BorrowingMessageAdapter.OnItemClickListener() {
                        @Override
                        public void onLongClick(int position) {
                        }

                        @Override
                        public void onClick(int position) {
                            // store_list_two is this same list object, so rows appended by later
                            // pages are also found by position here.
                            mSPConfig.saveArticleId(body.getList().getList().get(position).getId());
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
            public void onFailure(Call<PlateBean> call, Throwable t) {

            }
        });
    }

    protected void onStartLoadMore() {
        String token = SPConfig.getInstance(getActivity()).getToken();
        // The page number goes as text, e.g. page 2 is sent as "2"; this needs postField to have
        // set store_list_two and myAdapter already.
        LoginApi.getInstance().postPlate(CategoryId, token, page + "", new Callback<PlateBean>() {
            @Override
            public void onResponse(Call<PlateBean> call, Response<PlateBean> response) {
                if (getActivity() == null) {
                    return;
                }
                PlateBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    // Appends into the list the adapter already holds, then redraws it whole.
                    store_list_two.addAll(body.getList().getList());
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PlateBean> call, Throwable t) {
                // Undoes onLoadMore's increment so the next pull-up asks for the same page again.
                page--;

            }
        });
    }

    /**
     * 结束刷新和加载
     */
    private void finishFreshAndLoad() {
        // Posts to the looper of the calling thread, here the one running the SpringView listener,
        // and finishes after 100 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 100);
    }

}
