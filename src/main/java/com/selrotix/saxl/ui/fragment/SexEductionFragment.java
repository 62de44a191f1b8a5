/*
 * Shows a paged article list for one board, whose id is taken from a tab list fetched first, with
 * pull-to-refresh and load-more through a SpringView. onCreateView sets up the views and calls
 * postTabStatu; a successful tab response stores CategoryId and then calls postField. postField
 * builds a new BorrowingMessageAdapter over page 1, and onStartLoadMore appends later pages into
 * the same list. Those calls share page, allpage, store_list_two and myAdapter. Unlike the other
 * list fragments, it extends Fragment directly and reports no loading or failed state.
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

public class SexEductionFragment extends Fragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Number of the last page requested, starting at 1; a refresh resets it, and a failed
     * load-more undoes its increment.
     */
    private int page = 1;
    private SpringView springview;
    private BorrowingMessageAdapter myAdapter;
    private List<PlateBean.ListBeanX.ListBean> store_list_two;
    /**
     * Stays 0 until a page-1 response parses, so an early load-more only shows the end toast.
     */
    private int allpage;
    private PlateBean body;
    private SPConfig mSPConfig;
    /**
     * Board id sent with every plate request; it is null until a tab response succeeds.
     */
    private String CategoryId;
    private TabBean tabbody;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout params from the XML are not applied
        // against the container.
        View rootView = View.inflate(getContext(), R.layout.fragment_money_message, null);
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
                // Closes the header and footer after a fixed 100 ms, independent of when the
                // request returns.
                finishFreshAndLoad();
                page = 1;
            }

            @Override
            public void onLoadmore() {
                finishFreshAndLoad();
                onLoadMore();
            }
        });
        // The first list load goes through the tab request, and no plate request is made until
        // CategoryId is known.
        postTabStatu();
        return rootView;
    }

    /**
     * Example with allpage 2: the first call sets page to 2 and requests it; the next finds 2 < 2
     * false and only shows the end-of-list toast.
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

    private void postTabStatu() {
        // The tab request is sent with an empty argument, and its parsed response is kept in
        // tabbody.
        LoginApi.getInstance().postTab("", new Callback<TabBean>() {
            @Override
            public void onResponse(Call<TabBean> call, Response<TabBean> response) {
                if (getActivity() == null) {
                    return;
                }
                tabbody = response.body();
                if (tabbody == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (tabbody.getCode().equals(Constant.SUCCESS)) {
                    // The second tab, at index 1, picks the board, so the tab list needs at least
                    // two entries; storing it before postField lets that call get past its null
                    // check.
                    CategoryId = tabbody.getList().get(1).getId();
                    postField();
                } else {
                    Toast.makeText(getActivity(), tabbody.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // On failure CategoryId stays null, and the next postField asks for the tabs again.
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
        // Page "1" is fixed here; the page field only drives onStartLoadMore.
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
                        // The page total sits on the nested list object, one level above the
                        // items; a non-numeric value keeps the previous allpage.
                        allpage = Integer.parseInt(body.getList().getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // An empty list still gets an adapter, since this fragment has no no-data
                    // state.
                    store_list_two = body.getList().getList();
                    // store_list_two is the same list object as body.getList().getList(), so
                    // appended pages stay reachable by the positions passed to onClick.
                    myAdapter = new BorrowingMessageAdapter(getActivity(), store_list_two);
                    rv.setAdapter(myAdapter);
                    myAdapter.setOnItemClickListener(new BorrowingMessageAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // The article id travels through SPConfig; the started activity
                            // receives no extras.
                            mSPConfig.saveArticleId(body.getList().getList().get(position).getId());
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainBodyActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onLongClick(int position) {

                        }
                    });
                } else {
                    Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // A failed first page leaves the current list and page count as they were and shows
            // nothing.
            @Override
            public void onFailure(Call<PlateBean> call, Throwable t) {

            }
        });
    }

    //加载更多
    protected void onStartLoadMore() {
        String token = SPConfig.getInstance(getActivity()).getToken();
        // Uses the CategoryId from the last tab success; page already holds the next page number
        // set by onLoadMore.
        LoginApi.getInstance().postPlate(CategoryId, token, page + "", new Callback<PlateBean>() {
            @Override
            public void onResponse(Call<PlateBean> call, Response<PlateBean> response) {
                if (getActivity() == null) {
                    return;
                }
                // A local, so the field body keeps page 1, whose list is store_list_two.
                PlateBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    // Appends into the list the adapter already holds, so one notifyDataSetChanged
                    // shows the new rows.
                    store_list_two.addAll(body.getList().getList());
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PlateBean> call, Throwable t) {
                // A null body also reaches here; stepping page back makes the next pull ask for
                // the same page again, with no message shown.
                page--;

            }
        });
    }

    private void finishFreshAndLoad() {
        // The Handler binds to the calling thread's looper, which is the UI thread for the spring
        // listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 100);
    }
}
