/*
 * Shows one reply (a "floor") of an article with its sub-replies in a paged list, and lets the
 * user like the reply, open user profiles and post a sub-reply. Each request reads the token,
 * article id and reply id from SPConfig. postField loads page 1, fills the header views and builds
 * a new adapter, while onLoadMore and onStartLoadMore fetch later pages and append them to
 * store_list_two, driven by page and allpage. A successful vote or reply calls postField again, so
 * the header and list are redrawn from the server. The field body holds the last successful page-1
 * response, and taps that read it wait for it to be set.
 */
package com.selrotix.saxl.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.selrotix.saxl.adapter.FloorAdapter;
import com.selrotix.saxl.bean.ArticleReplyVoteBean;
import com.selrotix.saxl.bean.CreateReplyBean;
import com.selrotix.saxl.bean.FloorBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.widget.MultiWidgetClick;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FloorActivity extends BaseActivity {

    @BindView(R.id.iv_user_back)
    LinearLayout ivUserBack;
    @BindView(R.id.ll_all_item)
    LinearLayout llAllItem;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_floor)
    TextView tvFloor;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_tower_number)
    TextView tvTowerNumber;
    @BindView(R.id.tv_collect_detail)
    TextView tvCollectDetail;
    @BindView(R.id.tv_like_number)
    TextView tvLikeNumber;
    @BindView(R.id.tv_comment_number)
    TextView tvCommentNumber;
    @BindView(R.id.tv_comment)
    ImageView tvComment;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_three_bottow)
    RelativeLayout llThreeBottow;
    @BindView(R.id.rl_setting)
    EditText rlSetting;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    private SPConfig mSPConfig;
    /**
     * Last page requested: reset to 1 on refresh, raised by onLoadMore, and lowered again when a
     * load-more request fails.
     */
    private int page = 1;
    /**
     * Total page count from the server; stays 0 until a page-1 response parses.
     */
    private int allpage;
    private FloorBean body;
    /**
     * "0" means the user has not liked the reply, which picks the grey icon and vote type "1"; any
     * other value picks the red icon and type "2".
     */
    private String isVote;
    private InputMethodManager mInputMethodManager;
    /**
     * The list the adapter shows; later pages are appended to it in place.
     */
    private List<FloorBean.ListBean> store_list_two;
    private FloorAdapter myAdapter;
    private SpringView springview;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_floor;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSPConfig = SPConfig.getInstance(this);
        ButterKnife.bind(this);
        // Vertical, non-reversed list for the sub-replies.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        springview = (SpringView) findViewById(R.id.springview);
        springview.setHeader(new DefaultHeader(this));
        springview.setFooter(new DefaultFooter(this));
        // Pulling down reloads page 1 and pulling up loads the next page; in both cases the
        // spinner is closed after 100 ms, whether or not the request has returned.
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                postField();
                finishFreshAndLoad();
                // postField always asks for page "1", so resetting page after the call does not
                // change that request.
                page = 1;
            }

            @Override
            public void onLoadmore() {
                finishFreshAndLoad();
                onLoadMore();
            }
        });
        // onStart also calls postField, so the first showing sends two page-1 requests.
        postField();

        // The reply bar with the send button shows only while the input field has focus.
        rlSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llThreeBottow.setVisibility(View.VISIBLE);
                } else {
                    llThreeBottow.setVisibility(View.GONE);
                }
            }
        });
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Paging only advances while page is below allpage. allpage stays 0 until a successful
     * postField parses total_page, so before that this only shows the toast.
     */
    public void onLoadMore(){
        // Example with allpage 3: page 1 becomes 2, then 2 becomes 3, and at 3 the toast shows
        // instead of a request.
        if(page<allpage){
            page = page+1;
            onStartLoadMore();
        }else{
            Toast.makeText(this,"到底了",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reloads the floor from page 1, refreshes the header and replaces the list, which drops any
     * appended pages.
     */
    private void postField() {

        String Token = SPConfig.getInstance(this).getToken();
        String ArticleId = SPConfig.getInstance(this).getArticleId();
        String ReplyId = SPConfig.getInstance(this).getReplyId();
        LoginApi.getInstance().postFloor(Token, ArticleId,ReplyId,"1", new Callback<FloorBean>() {
            @Override
            public void onResponse(Call<FloorBean> call, Response<FloorBean> response) {
                // A local until the code is "200", so a failed reload leaves the loaded floor in
                // the field for the taps below.
                FloorBean body = response.body();
                // A missing body, as with an error status, goes to onFailure, which does nothing,
                // so the screen keeps its old data.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    FloorActivity.this.body = body;
                    try {
                        // If total_page is not a number, allpage keeps its previous value and
                        // paging uses that.
                        allpage = Integer.parseInt(body.getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    Picasso.with(FloorActivity.this).load(body.getReply().getUser().getAvatar()).into(ivLogo);
                    tvName.setText(body.getReply().getUser().getName());
                    // The floor number is shown in two views, each with the "楼" suffix.
                    tvFloor.setText(body.getReply().getFloor_id()+"楼");
                    tvTowerNumber.setText(body.getReply().getFloor_id()+"楼");
                    tvDay.setText(body.getReply().getTime());
                    tvCollectDetail.setText(body.getReply().getContent());
                    tvLikeNumber.setText(body.getReply().getVote_count());
                    tvCommentNumber.setText(body.getReply().getReply_count());
                    isVote = body.getReply().getIs_vote();

                    // The like icon follows the server's vote flag, so it changes only after a
                    // reload.
                    if (isVote.equals("0")) {
                        ivLike.setImageResource(R.drawable.like_gary_little);
                    } else {
                        ivLike.setImageResource(R.drawable.like_red_little);
                    }
                    store_list_two = body.getList();
                    // A new adapter each time means the list goes back to page 1 content after
                    // every reload.
                    myAdapter = new FloorAdapter(FloorActivity.this,store_list_two);
                    rv.setAdapter(myAdapter);
                    myAdapter.setOnItemClickListener(new MultiWidgetClick() {
                        @Override
                        public void onTextLogoClick(int position, String content) {
                            Intent intent = new Intent();
                            intent.setClass(FloorActivity.this,UserActivity.class);
                            Bundle mBundle = new Bundle();
                            // Reads the user id from body's list, which is store_list_two with
                            // the pages onStartLoadMore appended.
                            mBundle.putString("UserId",body.getList().get(position).getUser_id());
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        }

                        // Taps on an item's text are ignored.
                        @Override
                        public void onTextDetailClick(int position, String content) {

                        }
                    });
                } else {
                    Toast.makeText(FloorActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<FloorBean> call, Throwable t) {

            }
        });


    }

    /**
     * Back, avatar, like, comment icon, input field and send button all go through this one
     * switch.
     */
    @OnClick({R.id.iv_user_back, R.id.iv_logo, R.id.iv_like, R.id.tv_comment, R.id.rl_setting, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_back:
                FloorActivity.this.finish();
                break;
            case R.id.iv_logo:
                // Taps that read the floor do nothing until it has loaded.
                if (body == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(FloorActivity.this,UserActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("UserId",body.getReply().getUser().getId());
                intent.putExtras(mBundle);
                startActivity(intent);
                break;
            case R.id.iv_like:
                if (body == null) {
                    break;
                }
                // Toggles the like: "1" when not yet liked, "2" when already liked.
                if (isVote.equals("0")) {
                    postArticleVote("1");
                } else {
                    postArticleVote("2");
                }
                break;
            case R.id.tv_comment:
            case R.id.rl_setting:
                // Focusability is turned back on because sending a reply turns it off; without
                // this, requestFocus would fail and the reply bar and keyboard would not appear.
                rlSetting.setFocusable(true);
                rlSetting.setFocusableInTouchMode(true);
                rlSetting.requestFocus();
                rlSetting.findFocus();
                mInputMethodManager.showSoftInput(rlSetting, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tv_sure:
                // Trimmed, so a reply of only spaces counts as empty.
                String content = rlSetting.getText().toString().trim();
                if (!content.isEmpty()) {
                    //提交到服务器
                    postCreateReply(content);
                    // Making the field unfocusable also drops its focus, so the focus listener
                    // hides the reply bar.
                    rlSetting.setFocusable(false);
                    if (mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(rlSetting.getWindowToken(), 0);
                    }
                } else {
                    Toast.makeText(FloorActivity.this, "回复不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Sends a like or unlike for the reply and, on success, reloads so the icon and count come
     * from the server.
     */
    private void postArticleVote(String type) {

        String Token = SPConfig.getInstance(this).getToken();
        String ReplyId = SPConfig.getInstance(this).getReplyId();
        LoginApi.getInstance().postArticleReplyVote(Token, ReplyId, type, new Callback<ArticleReplyVoteBean>() {
            @Override
            public void onResponse(Call<ArticleReplyVoteBean> call, Response<ArticleReplyVoteBean> response) {
                ArticleReplyVoteBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    postField();
                } else {
                    Toast.makeText(FloorActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ArticleReplyVoteBean> call, Throwable t) {

            }
        });
    }

    /**
     * Posts a sub-reply to this floor and, on success, clears the input and reloads the floor.
     */
    private void postCreateReply(String content) {
        String Token = SPConfig.getInstance(this).getToken();
        String ArticleId = SPConfig.getInstance(this).getArticleId();
        String ReplyId = SPConfig.getInstance(this).getReplyId();
        LoginApi.getInstance().postCreateReply(Token, ArticleId, content, ReplyId, new Callback<CreateReplyBean>() {
            @Override
            public void onResponse(Call<CreateReplyBean> call, Response<CreateReplyBean> response) {
                CreateReplyBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    rlSetting.setText("");
                    postField();
                } else {
                    // Only this exact server message leads to the login screen; any other error
                    // message is shown as a toast.
                    if(body.getMsg().equals("token has expired")){
                        Intent intent = new Intent();
                        intent.setClass(FloorActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(FloorActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<CreateReplyBean> call, Throwable t) {

            }
        });
    }
    /**
     * Requests the current page and appends its sub-replies to store_list_two. The header and
     * the field body are left as they were.
     */
    protected void onStartLoadMore(){

        String Token = SPConfig.getInstance(this).getToken();
        String ArticleId = SPConfig.getInstance(this).getArticleId();
        String ReplyId = SPConfig.getInstance(this).getReplyId();
        // page has already been raised by onLoadMore, so this asks for the next page.
        LoginApi.getInstance().postFloor(Token, ArticleId,ReplyId,page+"", new Callback<FloorBean>() {
            @Override
            public void onResponse(Call<FloorBean> call, Response<FloorBean> response) {

                FloorBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    // The new items are appended and the whole list is redrawn; the header is not
                    // touched.
                    store_list_two.addAll(body.getList());
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(FloorActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FloorBean> call, Throwable t) {
                // Undoes the raise so the next pull asks for the same page again, e.g. a failed
                // page 2 sets page back to 1. A response with a non-success code does not come
                // here, so page stays raised.
                page--;

            }
        });
    }
    //结束刷新和加载
    private void finishFreshAndLoad() {
        // The Handler is built on the calling thread, here the main thread, so the spinner is
        // closed there 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the screen becomes visible, e.g. after returning from a profile or the
        // login screen.
        postField();
    }
}
