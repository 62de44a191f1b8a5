/*
 * Fetches a paged list of plates through LoginApi.postPlate with the fixed value "24" and the
 * stored token, and shows it in a vertical RecyclerView through PlateAdapter with a header row on
 * top. The first load and each pull-down refresh request page 1 and replace the list and adapter.
 * Each pull-up requests the next page and appends it to the same list. The fields page, allpage,
 * store_list_two and myAdapter carry paging state between these callbacks. Tapping an item saves
 * its id in SPConfig and opens MainBodyActivity.
 */
package com.selrotix.saxl.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.PlateAdapter;
import com.selrotix.saxl.bean.PlateBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.LoginApi;
import com.selrotix.saxl.ui.activity.MainBodyActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class woolFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateContentView, which must run before the layout manager
     * is set on it.
     */
    @BindView(R.id.rv)
    RecyclerView rv;
    private SpringView springview;
    private PlateAdapter myAdapter;
    private PlateBean body;
    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvDetail;
    private SPConfig mSPConfig;
    /**
     * The list the adapter displays; the first-page load replaces it and each later page is
     * appended to it.
     */
    private List<PlateBean.ListBeanX.ListBean> store_list_two;


    @Override
    protected View onCreateContentView() {
        View view = View.inflate(getContext(), R.layout.fragment_wool, null);
         mSPConfig = SPConfig.getInstance(getActivity());
        ButterKnife.bind(this, view);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        springview = (SpringView) view.findViewById(R.id.springview);
        springview.setHeader(new DefaultHeader(getActivity()));
        springview.setFooter(new DefaultFooter(getActivity()));
        // Both gestures close their spinner after a short delay rather than when the request
        // returns.
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                postField();
                finishFreshAndLoad();
                // Reset only after the request is sent; the request itself always asks for page
                // "1", so the order does not change what is fetched.
                page=1;
            }

            @Override
            public void onLoadmore() {
                finishFreshAndLoad();
                onLoadMore();
            }
        });

 return  view;
    }

    @Override
    protected void startLoadData() {
        super.startLoadData();
        postField();
    }
    /**
     * Total page count from the last successful first-page load; it stays 0 until then, so pulling
     * up before that only shows the end toast.
     */
    private int allpage;
    private int page = 1;

    /**
     * With allpage 3: page 1 becomes 2 and is requested, then 3; at page 3 the toast is shown and
     * nothing is requested.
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
        SPConfig.getInstance(getActivity()).getCategoryId();
        String token = SPConfig.getInstance(getActivity()).getToken();
        LoginApi.getInstance().postPlate("24",token,"1",new Callback<PlateBean>() {
            @Override
            public void onResponse(Call<PlateBean> call, Response<PlateBean> response) {
                // The fragment may already be detached when the response arrives, and the code
                // below needs an Activity.
                if (getActivity() == null) {
                    return;
                }


                // A local, so the taps below read the response that built
                // their list.
                PlateBean body = response.body();
                if (body == null) {
                    // A missing body is routed through the same failure path as a network error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    onDataLoadedSuccess();
                    try {
                        // If the total is not a number, allpage keeps its previous value.
                        allpage = Integer.parseInt(body.getList().getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    store_list_two = body.getList().getList();
                    myAdapter = new PlateAdapter(getActivity(), store_list_two);
                    // The header is attached to the new adapter before that adapter is set on the
                    // RecyclerView.
                    setHeaderView(rv);
                    rv.setAdapter(myAdapter);
                    myAdapter.setOnItemClickListener(new PlateAdapter.OnItemClickListener() {
                        @Override
                        public void onLongClick(int position) {

                        }

                        @Override
                        public void onClick(int position) {
                            // The tapped position is reduced by one before indexing, so position 1
                            // reads item 0.
                            mSPConfig.saveArticleId(body.getList().getList().get(position - 1).getId());
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainBodyActivity.class);
                            startActivity(intent);
                        }
                    });
                }else {
                    Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<PlateBean> call, Throwable t) {
                onDataLoadedFailed();// 请求网络结束后,根据结果调用
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void onStartLoadMore() {
        SPConfig.getInstance(getActivity()).getCategoryId();
        String token = SPConfig.getInstance(getActivity()).getToken();
        // Sends the already incremented page as a string, for example page 2 as "2".
        LoginApi.getInstance().postPlate("24",token, page + "", new Callback<PlateBean>() {

            @Override
            public void onResponse(Call<PlateBean> call, Response<PlateBean> response) {
                if (getActivity() == null) {
                    return;
                }
                PlateBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    // Relies on an earlier successful first-page load having created the list and
                    // the adapter.
                    store_list_two.addAll(body.getList().getList());
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PlateBean> call, Throwable t) {
                // Rolls the page back so that the next pull-up asks for the same page again; a
                // missing body reaches this path too.
                page--;
                onDataLoadedFailed();// 请求网络结束后,根据结果调用
            }
        });

    }

    private void finishFreshAndLoad() {
        // The Handler uses the Looper of the thread that calls this method.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 100);
    }

    private void setHeaderView(RecyclerView rv) {
        // Passing rv with attachToRoot false gives the header layout params from the RecyclerView
        // without adding the view to it.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.plate_header, rv, false);
        ivLogo = (ImageView) headView.findViewById(R.id.iv_logo);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvDetail = (TextView) headView.findViewById(R.id.tv_detail);
        myAdapter.setHeaderView(headView);
    }

}
