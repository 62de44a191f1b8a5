/*
 * Shows one category's posts in a pull-to-refresh list, with a header that describes the category
 * and holds a follow button. The category id and token come from SPConfig. postField fetches page
 * 1, rebuilds the adapter and header, and records the page count. onLoadMore and onStartLoadMore
 * fetch further pages and append them to the same list. The header button sends postAttention with
 * the type chosen in setHeaderView, and a successful reply calls postField again so the header
 * shows the new follow state.
 */
package com.selrotix.saxl.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.squareup.picasso.Picasso;
import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.PlateAdapter;
import com.selrotix.saxl.bean.AttentionBean;
import com.selrotix.saxl.bean.PlateBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PlateActivity extends BaseActivity {
    @BindView(R.id.iv_user_back)
    LinearLayout ivUserBack;
    @BindView(R.id.iv_post)
    ImageView ivPost;
    @BindView(R.id.rv)
    RecyclerView rv;
    private SPConfig mSPConfig;
    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvDetail;
    /**
     * The same list object is handed to the adapter in postField, and onStartLoadMore appends
     * later pages to it, so it holds every page loaded since the last reload.
     */
    private List<PlateBean.ListBeanX.ListBean> store_list_two;
    /**
     * Last page requested: onLoadMore raises it before a request, a failed request lowers it
     * again, and a refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Latest successful page-1 response; setHeaderView reads the category fields from it.
     */
    private PlateBean body;
    private PlateAdapter myAdapter;
    private SpringView springview;
    /**
     * Follow request type sent by postAttention: "1" when the category is not followed, "2" when
     * it is followed and may be cancelled.
     */
    private String type;
    private Boolean chooseone = true;
    /**
     * Total page count from the last successful reload; it stays 0 until a value parses, which
     * makes onLoadMore treat every pull-up as the end.
     */
    private int allpage;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_plate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSPConfig = SPConfig.getInstance(this);
        ButterKnife.bind(this);
        //设置布局管理器
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        springview = (SpringView) findViewById(R.id.springview);
        springview.setHeader(new DefaultHeader(this));
        springview.setFooter(new DefaultFooter(this));
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always reloads page 1 and rebuilds the list, so page is reset to match
                // that request.
                postField();
                finishFreshAndLoad();
                page = 1;
            }
            @Override
            public void onLoadmore() {
                // The spring animation is closed after a fixed delay, whether or not the next page
                // has arrived.
                finishFreshAndLoad();
                onLoadMore();
            }
        });
        postField();
    }
    public void onLoadMore() {

        // With total_page "3", pull-ups from page 1 request pages 2 and 3, and the next pull shows
        // the end toast without sending a request.
        if (page < allpage) {
            page = page + 1;
            onStartLoadMore();
        } else {
            Toast.makeText(this, "到底了", Toast.LENGTH_SHORT).show();
        }
    }

    private void postField() {
        String CategoryId = SPConfig.getInstance(this).getCategoryId();
        String token = SPConfig.getInstance(this).getToken();
        // Always requests page "1"; later pages go through onStartLoadMore.
        LoginApi.getInstance().postPlate(CategoryId, token, "1", new Callback<PlateBean>() {
            @Override
            public void onResponse(Call<PlateBean> call, Response<PlateBean> response) {
                // A local until the code is "200", so a failed reload leaves the shown page's
                // response in the field.
                PlateBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    PlateActivity.this.body = body;
                    try {
                        // If total_page does not parse, the trace is printed and allpage keeps its
                        // earlier value.
                        allpage = Integer.parseInt(body.getList().getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    store_list_two = body.getList().getList();
                    // Each reload builds a new adapter, which replaces everything load-more had
                    // appended.
                    myAdapter = new PlateAdapter(PlateActivity.this, store_list_two);
                    // Must come after the adapter is created and the field body is assigned,
                    // because setHeaderView attaches the header to myAdapter and reads the field
                    // body.
                    setHeaderView(rv);
                    rv.setAdapter(myAdapter);
                    myAdapter.setOnItemClickListener(new PlateAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // Position is one past the list index, matching the header row added
                            // in setHeaderView, so position 1 picks item 0. The id goes into
                            // SPConfig; the intent carries no extras.
                            mSPConfig.saveArticleId(body.getList().getList().get(position - 1).getId());
                            Intent intent = new Intent();
                            intent.setClass(PlateActivity.this, MainBodyActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onLongClick(int position) {

                        }
                    });

                } else {
                    Toast.makeText(PlateActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PlateBean> call, Throwable t) {
                Toast.makeText(PlateActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });

    }


    @OnClick({R.id.iv_user_back, R.id.iv_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_back:
                finish();
                break;
            case R.id.iv_post:
                navigateToTwo(PostActivity.class);
                break;
        }
    }

    /**
     * Sends the follow or unfollow request for the current category with type from setHeaderView;
     * on success it reloads page 1 so the header is rebuilt with the new state.
     */
    private void postAttention() {
        String token = SPConfig.getInstance(this).getToken();
        String categoryid = SPConfig.getInstance(this).getCategoryId();
        LoginApi.getInstance().postAttention(token, categoryid, type, new Callback<AttentionBean>() {
            @Override
            public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                AttentionBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    postField();
                } else {
                    // An expired-token message opens LoginActivity; any other failure message is
                    // only shown as a toast.
                    if (body.getMsg().equals("token has expired")) {
                        Intent intent = new Intent();
                        intent.setClass(PlateActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(PlateActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AttentionBean> call, Throwable t) {
                Toast.makeText(PlateActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Requests the page number that onLoadMore has already advanced.
     */
    protected void onStartLoadMore() {
        String CategoryId = SPConfig.getInstance(this).getCategoryId();
        String token = SPConfig.getInstance(this).getToken();
        LoginApi.getInstance().postPlate(CategoryId, token, page + "", new Callback<PlateBean>() {
            @Override
            public void onResponse(Call<PlateBean> call, Response<PlateBean> response) {
                // A local, so the field body keeps page 1, whose list is store_list_two. Appends
                // to the same list the adapter was built on, so notifyDataSetChanged is enough.
                PlateBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    store_list_two.addAll(body.getList().getList());
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PlateActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PlateBean> call, Throwable t) {
                // Undoes the increment from onLoadMore, so the next pull-up asks for the same page
                // again.
                page--;
                Toast.makeText(PlateActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 延迟结束刷新和加载动画
     */
    private void finishFreshAndLoad() {
        // The Handler uses the calling thread's looper, and the 1000 ms delay keeps the header or
        // footer visible for one second before it closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 1000);
    }

    private TextView tvAttention;

    private void setHeaderView(RecyclerView view) {
        // Inflated against the RecyclerView to get layout params but not attached to it, since the
        // adapter places the header itself.
        View header = LayoutInflater.from(this).inflate(R.layout.plate_header, view, false);
        ivLogo = (ImageView) header.findViewById(R.id.iv_logo);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        tvDetail = (TextView) header.findViewById(R.id.tv_detail);
        tvAttention = (TextView) header.findViewById(R.id.tv_attention);
        myAdapter.setHeaderView(header);
        Picasso.with(this).load(body.getList().getCategory().getLogo()).into(ivLogo);
        tvName.setText(body.getList().getCategory().getName());
        tvDetail.setText(body.getList().getCategory().getDes());
        // Follow "0" shows 加关注 and sets type to "1". Follow "1" hides the button unless
        // isDis_cancel is true, in which case type becomes "2". Any other value changes only the
        // text and colour and leaves type as it was.
        if (body.getList().getCategory().getFollow().equals("0")) {
            tvAttention.setBackgroundResource(R.drawable.setbar_bg_attention);
            tvAttention.setTextColor(Color.parseColor("#4789FE"));
            tvAttention.setText("加关注");
            tvAttention.setVisibility(View.VISIBLE);
            type = "1";
        } else if (body.getList().getCategory().getFollow().equals("1")) {
            tvAttention.setBackgroundResource(R.drawable.setbar_bg_alreay_attention);
            tvAttention.setTextColor(Color.parseColor("#E5E5E5"));
            tvAttention.setText("已关注");
            if (body.getList().getCategory().isDis_cancel() != true) {
                tvAttention.setVisibility(View.GONE);
            } else {
                tvAttention.setVisibility(View.VISIBLE);
                type = "2";
            }
        } else {
            tvAttention.setTextColor(Color.parseColor("#333333"));
            tvAttention.setText("关注");
        }
        // Each click sends postAttention with the current type, whatever chooseone holds.
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseone == true) {
                    postAttention();
                } else {
                    postAttention();
                }
            }
        });
    }
}
