/*
 * Shows a paged list of users fetched with postAttentionUser for the id passed in the "UserId"
 * extra, sending "2" as the third request argument. postField loads page "1" and builds a new
 * adapter, and SpringView's pull-down runs it again. Pull-up goes through onLoadMore, which raises
 * page while it is below allpage and lets onStartLoadMore append that page to store_list_two.
 * page, allpage, userid and store_list_two are shared across these callbacks, and tapping a row
 * opens UserActivity with that row's id.
 */
package com.selrotix.saxl.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.AttentionAdapter;
import com.selrotix.saxl.bean.AttentionUserBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AttentionActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_user_back)
    LinearLayout ivUserBack;
    private SPConfig mSPConfig;
    //store的第二个列表数据
    private List<AttentionUserBean.ListBean> store_list_two;
    private AttentionAdapter myAdapter;
    private AttentionUserBean body;
    private SpringView springview;
    /**
     * Last page requested. postField always asks for "1" and a refresh sets this back to 1. Each
     * load-more raises it before its request, and a failed request lowers it again.
     */
    private int page = 1;
    /**
     * Total page count from the last first-page response that parsed. It stays 0 until one does,
     * so load-more ends at once until then.
     */
    private int allpage;
    private String userid;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attention;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSPConfig = SPConfig.getInstance(this);
        rv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));

        springview = (SpringView) findViewById(R.id.springview);
        springview.setHeader(new DefaultHeader(this));
        springview.setFooter(new DefaultFooter(this));
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The request goes out before page is reset. postField always sends "1", so this
                // order does not change what is fetched, and the reset lets the next pull-up ask
                // for page 2 again.
                postField();
                finishFreshAndLoad();
                page = 1;
            }

            @Override
            public void onLoadmore() {
                // The spinner is released on a 100 ms timer, whether or not the request has
                // answered.
                finishFreshAndLoad();
                onLoadMore();
            }
        });
        postField();

        ButterKnife.bind(this);
    }

    public void onLoadMore() {
        // Example: with allpage 3, pulls starting from page 1 request pages 2 and 3. A fourth pull
        // finds 3 not below 3 and only shows a toast.
        if (page < allpage) {
            page++;
            onStartLoadMore();
        } else {
            Toast.makeText(this, "到底了", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.iv_user_back)
    public void onViewClicked() {
        finish();
    }

    private void postField() {
        // If extras exist but have no "UserId" key, the id falls back to "1". With no extras at
        // all it is the empty string.
        if (getIntent() != null && getIntent().getExtras() != null) {
            userid = getIntent().getExtras().getString("UserId", "1");
        } else {
            userid = "";
        }
        LoginApi.getInstance().postAttentionUser("1",userid,"2", new Callback<AttentionUserBean>() {
            @Override
            public void onResponse(Call<AttentionUserBean> call, Response<AttentionUserBean> response) {
                body = response.body();
                // A missing body is passed to onFailure as an HttpException built from the
                // response, so it shows the same toast as a network error.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    try {
                        // If total_page is not a number, the exception is only printed and allpage
                        // keeps its previous value.
                        allpage = Integer.parseInt(body.getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    store_list_two = body.getList();
                    // Each first-page load installs a new adapter, so a refresh drops any pages
                    // appended before it.
                    myAdapter = new AttentionAdapter(AttentionActivity.this,
                            store_list_two);
                    rv.setAdapter(myAdapter);
                    //点击事件
                    myAdapter.setOnItemClickListener(new AttentionAdapter.OnItemClickListener() {
                        @Override
                        public void onLongClick(int position) {

                        }

                        @Override
                        public void onClick(int position) {
                            Intent intent = new Intent();
                            intent.setClass(AttentionActivity.this, UserActivity.class);
                            Bundle mBundle = new Bundle();
                            // position indexes store_list_two, which also holds the rows appended
                            // by onStartLoadMore.
                            mBundle.putString("UserId", store_list_two.get
                                    (position).getId());
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(AttentionActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AttentionUserBean> call, Throwable t) {
                Toast.makeText(AttentionActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends page `page` when the response code is "200", else shows the server message. On
     * failure nothing is shown and page goes back, so the next pull asks for it again.
     */
    protected void onStartLoadMore() {
        LoginApi.getInstance().postAttentionUser(page + "",userid,"2", new Callback<AttentionUserBean>() {
            @Override
            public void onResponse(Call<AttentionUserBean> call, Response<AttentionUserBean> response) {
                body = response.body();
                if (body == null) {
                    // A missing body takes the failure path, so page is lowered in that case too.
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    store_list_two.addAll(body.getList());
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(AttentionActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AttentionUserBean> call, Throwable t) {
                page--;

            }
        });
    }

    private void finishFreshAndLoad() {
        // The Handler uses the calling thread's looper, here the main thread. After 100 ms it ends
        // both the refresh header and the load footer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 100);
    }
}
