/*
 * Shows a paged list of users for the id in the "UserId" extra, in the same way as
 * AttentionActivity but sending "1" as the third argument to postAttentionUser and using its own
 * layout. postField loads page "1" into a new adapter, pull-down repeats it, and pull-up calls
 * onLoadMore. onLoadMore raises page while it is below allpage and has onStartLoadMore append that
 * page. The callbacks share page, allpage, userid and store_list_two, and a row tap opens
 * UserActivity for that row's id.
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

public class FansActivity extends BaseActivity {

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
     * Page last asked for. It is reset to 1 on refresh, raised before each load-more request and
     * lowered when that request fails.
     */
    private int page = 1;
    /**
     * Page count from the last first-page response that parsed. It is 0 until then, which makes
     * every pull-up show the end toast.
     */
    private int allpage;
    private String userid;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fans;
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
                // postField always requests page "1", so resetting page after the call still
                // leaves the next pull-up asking for page 2.
                postField();
                finishFreshAndLoad();
                page = 1;
            }

            @Override
            public void onLoadmore() {
                // The footer is closed on a fixed 100 ms timer, not when the request returns.
                finishFreshAndLoad();
                onLoadMore();
            }
        });
        postField();

        ButterKnife.bind(this);
    }

    public void onLoadMore() {
        // Example: allpage 2 with page 1 fetches page 2. The next pull finds 2 not below 2 and
        // only shows the toast.
        if (page < allpage) {
            page++;
            onStartLoadMore();
        } else {
            Toast.makeText(this, "到底了", Toast.LENGTH_SHORT).show();
        }
    }

    private void postField() {
        // An extras bundle without "UserId" gives "1". No extras at all gives the empty string.
        if (getIntent() != null && getIntent().getExtras() != null) {
            userid = getIntent().getExtras().getString("UserId", "1");
        } else {
            userid = "";
        }
        LoginApi.getInstance().postAttentionUser("1", userid, "1", new Callback<AttentionUserBean>() {
            @Override
            public void onResponse(Call<AttentionUserBean> call, Response<AttentionUserBean> response) {
                body = response.body();
                // A missing body becomes an HttpException from the response and goes through
                // onFailure, which shows the toast.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    try {
                        // A non-numeric total_page is only printed, and allpage keeps its earlier
                        // value.
                        allpage = Integer.parseInt(body.getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    store_list_two = body.getList();
                    // A new adapter on every first-page load means a refresh throws away pages
                    // appended before it.
                    myAdapter = new AttentionAdapter(FansActivity.this,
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
                            intent.setClass(FansActivity.this, UserActivity.class);
                            Bundle mBundle = new Bundle();
                            // position refers to store_list_two, which includes the rows added by
                            // later pages.
                            mBundle.putString("UserId", store_list_two.get
                                    (position).getId());
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(FansActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AttentionUserBean> call, Throwable t) {
                Toast.makeText(FansActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @OnClick(R.id.iv_user_back)
    public void onViewClicked() {
        finish();
    }

    protected void onStartLoadMore() {
        // Appends the page when the code is "200", else shows the message. Failures are silent and
        // page goes back, so the next pull asks for it again.
        LoginApi.getInstance().postAttentionUser(page + "", userid, "1", new Callback<AttentionUserBean>() {
            @Override
            public void onResponse(Call<AttentionUserBean> call, Response<AttentionUserBean> response) {
                body = response.body();
                if (body == null) {
                    // A missing body goes to onFailure, so page is lowered just as for a network
                    // error.
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    store_list_two.addAll(body.getList());
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(FansActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AttentionUserBean> call, Throwable t) {
                // Stepping back lets the next pull-up request the same page again.
                page--;

            }
        });
    }


    private void finishFreshAndLoad() {
        // The Handler runs on the calling thread's looper, the main thread here, and closes both
        // header and footer after 100 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 100);

    }
}
