/*
 * Shows the home screen: a two-column grid of links and a "more" button. onCreateView binds the
 * views, starts the postHome request and installs the grid manager; the reply, on success,
 * supplies the link list, a new adapter and the article id for the button. Tapping a link saves
 * its url through SPConfig and opens HomeUrlActivity; the button saves the article id and opens
 * MainBodyActivity.
 */
package com.selrotix.saxl.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.HomeAdapter;
import com.selrotix.saxl.bean.HomeBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.HomeUrlActivity;
import com.selrotix.saxl.ui.activity.LoginApi;
import com.selrotix.saxl.ui.activity.MainBodyActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rv)
    RecyclerView rv;
    private String moreArticleId;
    private HomeAdapter myAdapter;
    private List<HomeBean.ListBean.UrlBean> store_list_two;
    /**
     * Latest successful reply, read again by the link tap listener.
     */
    private HomeBean body;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_home, null);
        ButterKnife.bind(this, rootView);
        // The request is asynchronous, so its reply is handled after the layout manager below is
        // set.
        postField();
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item at position size + 1 takes both columns, all others one; with 4 links,
                // position 5 spans the row.
                return (position == store_list_two.size() + 1) ? 2 : 1;
            }
        });

        rv.setLayoutManager(mGridLayoutManager);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        // moreArticleId holds article_id from the response and is null if tapped before postHome
        // succeeds.
        SPConfig.getInstance(getActivity()).saveArticleId(moreArticleId);
        Intent intent = new Intent();
        intent.setClass(getActivity(), MainBodyActivity.class);
        startActivity(intent);
    }

    //网络请求
    private void postField() {
        String token = SPConfig.getInstance(getActivity()).getToken();
        LoginApi.getInstance().postHome(token, new Callback<HomeBean>() {
            @Override
            public void onResponse(Call<HomeBean> call, Response<HomeBean> response) {
                // Skips all work if the fragment has been detached before the reply.
                if (getActivity() == null) {
                    return;
                }
                body = response.body();
                if (body == null) {
                    // An empty body goes to onFailure, which ignores it, so the grid stays empty.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    // Kept for the "more" button; it stays null until this branch runs.
                    moreArticleId = body.getList().getArticle_id();
                    store_list_two = body.getList().getUrl();
                    myAdapter = new HomeAdapter(getActivity(), store_list_two);
                    rv.setAdapter(myAdapter);
                    myAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
                        @Override
                        public void onLongClick(int position) {
                        }

                        @Override
                        public void onClick(int position) {
                            // body.getList().getUrl() is the same list given to the adapter, so
                            // position picks the tapped link's url.
                            SPConfig.getInstance(getActivity()).saveHomeUrl(body.getList().getUrl().get(position).getUrl());
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), HomeUrlActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HomeBean> call, Throwable t) {

            }
        });
    }
}
