/*
 * Shows one article in detail. A WebView loads the article page for the article id stored in
 * SPConfig, while postField fetches that article's metadata and first page of replies through
 * LoginApi and fills the header views, the like, collect and pay state, and a RecyclerView. Every
 * request reads the token and article id from SPConfig, so the id has to be saved before this
 * activity starts. A successful like or reply calls postField again to redraw, while collect
 * updates its own icon and flag. Pull-to-refresh reloads page 1, and load-more appends later pages
 * to the reply list the adapter shows. A share popup sends a fixed link through the Umeng social
 * library, and onDestroy tears the WebView down.
 */
package com.selrotix.saxl.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.utils.Log;
import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.MainBodyAdapter;
import com.selrotix.saxl.bean.AttentionBean;
import com.selrotix.saxl.bean.CreateReplyBean;
import com.selrotix.saxl.bean.MainBodyBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.common.WebViewTool;
import com.selrotix.saxl.ui.widget.MultiWidgetClick;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Activity behind the article detail screen; BaseActivity supplies the layout through
 * getLayoutResId, and the ButterKnife fields below are only usable after the bind call in
 * onCreate.
 */
public class MainBodyActivity extends BaseActivity {
    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_comment_number)
    TextView tvCommentNumber;
    @BindView(R.id.tv_like_number)
    TextView tvLikeNumber;
    @BindView(R.id.tv_like_number_two)
    TextView tvLikeNumberTwo;
    @BindView(R.id.tv_zuozhe_name)
    TextView tvZuozheName;
    @BindView(R.id.tv_ipone)
    TextView tvIpone;
    @BindView(R.id.tv_zuozhe_iphone)
    TextView tvZuozheIphone;
    @BindView(R.id.tv_comment)
    ImageView tvComment;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_share_botten)
    ImageView ivShareBotten;
    @BindView(R.id.rl_setting)
    EditText rlSetting;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_three_bottow)
    RelativeLayout llThreeBottow;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.native_web)
    WebView nativeWeb;
    @BindView(R.id.tv_into_plate)
    TextView tvIntoPlate;
    @BindView(R.id.rl_plate)
    RelativeLayout rlPlate;
    /**
     * The same view as nativeWeb, looked up by hand before ButterKnife.bind so the page can load
     * first; it drives back navigation and is set to null in onDestroy.
     */
    private WebView native_web;
    /**
     * Replies of the last successful first-page load; onStartLoadMore appends each further page to
     * this list.
     */
    private List<MainBodyBean.ListBean.ReplyBean> store_list_two;
    /**
     * Last response whose code was "200"; it stays null until then, and the click handlers treat
     * null as "article not loaded yet".
     */
    private MainBodyBean body;
    @BindView(R.id.rv)
    RecyclerView rv;
    private MainBodyAdapter myAdapter;
    private LinearLayout llOne;
    private LinearLayout llTwo;
    private LinearLayout llThree;
    private LinearLayout llFour;
    private LinearLayout llQuit;
    private String url;
    /**
     * Share popup, rebuilt on every PopupwindowShow call; each option's listener dismisses it
     * after starting its share.
     */
    private PopupWindow window;
    private UMImage image;
    private String categoryId;
    @BindView(R.id.iv_user_back)
    LinearLayout ivUserBack;
    private SpringView springview;
    /**
     * The next four are server strings copied in postField, with "0" and "1" as the values the
     * code tests; they stay null until the first load succeeds.
     */
    private String isCollect;
    private String isVote;
    private String isPay;
    private String money;
    /**
     * Total reply pages parsed from total_page; while it is 0 (never parsed), onLoadMore never
     * requests a page.
     */
    private int allpage;
    /**
     * Reply page last requested; onLoadMore increments it, a failed load-more decrements it, and a
     * refresh resets it to 1.
     */
    private int page = 1;
    private SPConfig mSPConfig;
    private InputMethodManager mInputMethodManager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main_body;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the shared config once; the request methods still fetch their token and id from
        // SPConfig on each call.
        super.onCreate(savedInstanceState);
        mSPConfig = SPConfig.getInstance(this);
        native_web = (WebView) findViewById(R.id.native_web);
        // 加载网页
        String ArticleId = SPConfig.getInstance(this).getArticleId();
        // The article id is appended as a query value, e.g. id "42" loads Constant.URL +
        // "article/info?article_id=42".
        WebViewTool.getInstance(this).show(native_web, Constant.URL + "article/info?article_id="+ArticleId, null, false);
        // The title callback is overridden to do nothing, so page titles are ignored.
        native_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        // Binding happens here, so rv, rlSetting and the other bound views must not be touched
        // above this call.
        ButterKnife.bind(this);
        rv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // While the reply box has focus, the bottom action bar is swapped for the send button, and
        // swapped back when focus leaves.
        rlSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llThreeBottow.setVisibility(View.GONE);
                    tvSure.setVisibility(View.VISIBLE);
                } else {
                    llThreeBottow.setVisibility(View.VISIBLE);
                    tvSure.setVisibility(View.GONE);
                }
            }
        });
        mInputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        springview = (SpringView) findViewById(R.id.springview);
        springview.setHeader(new DefaultHeader(this));
        springview.setFooter(new DefaultFooter(this));
        // A refresh reloads page 1 and sets page back to 1. Load-more asks onLoadMore for the next
        // page; both close the spring header or footer after a fixed delay.
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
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
        // First metadata load; the click handlers that check body do nothing until this succeeds.
        postField();
    }

    /**
     * Moves to the next page only while pages remain, e.g. with allpage 3 the calls request pages
     * 2 and 3, and any later call only shows a toast.
     */
    public void onLoadMore() {
        if (page < allpage) {
            page++;
            onStartLoadMore();
        } else {
            Toast.makeText(this, "到底了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A single handler for every bound clickable view, dispatched by view id.
     */
    @OnClick({R.id.tv_ipone, R.id.iv_like, R.id.tv_sure, R.id.rl_plate, R.id.tv_comment, R.id.rl_setting, R.id.iv_logo, R.id.iv_user_back, R.id.iv_share, R.id.iv_share_botten, R.id.iv_collect, R.id.iv_attention})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_back:
                MainBodyActivity.this.finish();
                break;
            case R.id.iv_logo:
                // Taps that read the article do nothing until it has loaded.
                if (body == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(this, UserActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("UserId", body.getList().getArticle().getUser_id());
                intent.putExtras(mBundle);
                startActivity(intent);
                break;
            case R.id.iv_like:
            case R.id.iv_attention:
                if (body == null) {
                    break;
                }
                // "1" asks the server to like and "2" to undo. isVote is flipped at once so a
                // quick second tap sends the opposite, and a successful vote's postField then
                // overwrites it with the server value.
                if (isVote.equals("0")) {
                    postArticleVote("1");
                    isVote = "1";
                } else {
                    postArticleVote("2");
                    isVote = "0";
                }
                break;
            case R.id.tv_comment:
            case R.id.rl_setting:
                // The send path clears focusable after posting, so focusability is restored here
                // before focus is requested and the keyboard is forced open.
                rlSetting.setFocusable(true);
                rlSetting.setFocusableInTouchMode(true);
                rlSetting.requestFocus();
                rlSetting.findFocus();
                // 弹出键盘
                mInputMethodManager.showSoftInput(rlSetting, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tv_sure:
                // Input is trimmed, so a reply of only spaces counts as empty and triggers the
                // toast instead of a request.
                String content = rlSetting.getText().toString().trim();
                if (!content.isEmpty()) {
                    postCreateReply(content);
                    // Removing focusability drops focus, which fires the focus listener and brings
                    // the bottom action bar back.
                    rlSetting.setFocusable(false);
                    if (mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(rlSetting.getWindowToken(), 0);
                    }
                } else {
                    Toast.makeText(this, "文章回复不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_plate:
                // A category id of "-1" opens nothing; otherwise PlateActivity is started with the
                // id saved in SPConfig.
                if (body != null && !categoryId.equals("-1")) {
                    mSPConfig.saveCategoryId(categoryId);
                    Intent intentPlate = new Intent();
                    intentPlate.setClass(this, PlateActivity.class);
                    startActivity(intentPlate);
                }
                break;
            case R.id.tv_ipone:
                // Saves the article id and price in SPConfig for SurePayPostActivity to read.
                mSPConfig.saveArticleId(body.getList().getArticle().getId());
                mSPConfig.savePayMoney(money);
                navigateToTwo(SurePayPostActivity.class);
                break;
            case R.id.iv_share:
            case R.id.iv_share_botten:
                PopupwindowShow();
                break;
            case R.id.iv_collect:
                if (body == null) {
                    break;
                }
                // "1" adds the article to the collection and "2" removes it; isCollect changes
                // only when the server reports success.
                if (isCollect.equals("0")) {
                    postCollect("1");
                } else {
                    postCollect("2");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share library receives the answers from the apps
        // it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.Log.d("result", "onActivityResult");
    }

    /**
     * Builds the share popup with four share options and a cancel row, sizes it from the screen
     * and dims the activity while it is open. The share link in url is fixed, not taken from the
     * article.
     */
    private void PopupwindowShow() {
        image = new UMImage(this, "http://www.umeng.com/images/pic/social/integrated_3.png");
        UMusic music = new UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
        music.setTitle("This is music title");
        music.setThumb("http://www.umeng.com/images/pic/social/chart_1.png");
        music.setDescription("my description");
        UMVideo video = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");
        video.setThumb("http://www.adiumxtras.com/images/thumbs/dango_menu_bar_icon_set_11_19047_6240_thumb.png");
        url = "http://www.finance-app.example/";
        // The layout is inflated with no parent, since the PopupWindow is what hosts it.
        View popupView = getLayoutInflater().inflate(R.layout.popupwindow_share, null);
        llOne = (LinearLayout) popupView.findViewById(R.id.ll_one);
        llTwo = (LinearLayout) popupView.findViewById(R.id.ll_two);
        llThree = (LinearLayout) popupView.findViewById(R.id.ll_three);
        llFour = (LinearLayout) popupView.findViewById(R.id.ll_four);
        llQuit = (LinearLayout) popupView.findViewById(R.id.ll_quit);
        url = "http://www.finance-app.example/";
        llOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android 6.0 and up, runtime permissions are requested with code 123; the
                // share starts right away, and the permission answer arrives later in
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(MainBodyActivity.this, mPermissionList, 123);
                }
                // Each option differs only in the SHARE_MEDIA target and text; all of them report
                // to umShareListener.
                new ShareAction(MainBodyActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).setCallback(umShareListener)
                        .withText("示例财经")
                        .withTargetUrl(url)
                        .share();
                window.dismiss();
            }
        });
        llTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(MainBodyActivity.this, mPermissionList, 123);
                }
                new ShareAction(MainBodyActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withText("示例财经")
                        .withTargetUrl(url)
                        .share();
                window.dismiss();
            }
        });
        llThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(MainBodyActivity.this, mPermissionList, 123);
                }
                // The only option that attaches media: image as the main media and the launcher
                // icon as the extra image.
                new ShareAction(MainBodyActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText("示例财经").withTitle("this is title").withMedia(image)
                        .withExtra(new UMImage(MainBodyActivity.this, R.drawable.ic_launcher))
                        .withTargetUrl(url)
                        .share();
                window.dismiss();
            }
        });
        llFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(MainBodyActivity.this, mPermissionList, 123);
                }
                new ShareAction(MainBodyActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withText("hello 示例财经")
                        .withTargetUrl(url)
                        .share();
                window.dismiss();
            }
        });
        //退出
        llQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        //获取手机的宽高
        WindowManager wm1 = this.getWindowManager();
        // The popup spans the full screen width, and its height is 50/167 of the screen height
        // using integer math, e.g. 1920 * 50 / 167 = 574 pixels.
        int width1 = wm1.getDefaultDisplay().getWidth();
        int height1 = wm1.getDefaultDisplay().getHeight();
        //实例化
        window = new PopupWindow(popupView, width1, height1 * 50 / 167);
        //设置进出的动画
        window.setAnimationStyle(R.style.popup_window_anim);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // 设置PopupWindow可获得焦点
        window.setFocusable(true);
        // 设置 PopupWindow 可触摸
        window.setOutsideTouchable(true);
        // Both calls set the same property, so only the second value stays in effect.
        window.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.update();
        // Anchored at the bottom of the window that holds ivShare, with no offset.
        window.showAtLocation(ivShare, Gravity.BOTTOM, 0, 0);
        // Dims the activity to half opacity while the popup is open; the dismiss listener restores
        // full opacity on every way of closing it.
        backgroundAlpha(0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the whole activity window's alpha, from 0 (transparent) to 1 (opaque); FLAG_DIM_BEHIND
     * is added on every call and never cleared here.
     */
    public void backgroundAlpha(float bgalpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgalpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Share callbacks: a result toast worded by platform, an error toast plus log, and nothing on
     * cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

            // The platform is matched by enum name, so only the favorite target gets the "saved"
            // wording and every other platform gets the "shared" wording.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(MainBodyActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainBodyActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MainBodyActivity.this, platform + " 分享失败啦" + t, Toast.LENGTH_SHORT).show();
            Log.e("throw", "throw:" + t.getMessage());
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    //当按下返回键时自动返回上一个WebView加载的页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history. Otherwise it calls finish, which checks
        // history again before closing, and the event still falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (native_web.canGoBack()) {
                native_web.goBack(); //回到上一个WebView
                return true;
            } else {
               MainBodyActivity.this.finish();// 结束Activity,回到上一个Activity
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every finish call, including the back arrow's, first steps back through the WebView's
        // history, and the activity closes only once there is no page to go back to.
        if (native_web.canGoBack()) {
            native_web.goBack();
        } else {
            super.finish();

        }
    }

    @Override
    protected void onDestroy() {
        // Blanks the page and clears history, then detaches the view from its parent before
        // destroy; nulling the field stops later use of the destroyed view.
        if (native_web != null) {
            native_web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            native_web.clearHistory();

            ((ViewGroup) native_web.getParent()).removeView(native_web);
            native_web.destroy();
            native_web = null;
        }
        super.onDestroy();
    }

    /**
     * 网络请求文章详情
     */
    private void postField() {
        // Always requests page "1"; this both seeds the screen and redraws it after a like, a
        // reply or onRestart.
        String Token = SPConfig.getInstance(this).getToken();
        String ArticleId = SPConfig.getInstance(this).getArticleId();
        LoginApi.getInstance().postArticle(Token, ArticleId, "1", new Callback<MainBodyBean>() {

            @Override
            public void onResponse(Call<MainBodyBean> call, Response<MainBodyBean> response) {
                // A local until the code is "200", so a failed reload leaves the loaded article in
                // the field for the taps below.
                MainBodyBean body = response.body();
                if (body == null) {
                    // A missing body (for example an error status) goes to onFailure with an
                    // HttpException built from the response, so it ends in the same toast.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Compares against the literal "200", while the other requests compare against
                // Constant.SUCCESS.
                if (body.getCode().equals("200")) {
                    MainBodyActivity.this.body = body;
                    try {
                        // A non-numeric total leaves allpage at its previous value, 0 on the first
                        // load, so load-more stays disabled.
                        allpage = Integer.parseInt(body.getList().getTotal_page());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    tvAddress.setText(body.getList().getArticle().getCategory().getName());
                    tvDetail.setText(body.getList().getArticle().getCategory().getDes());
                    tvHead.setText(body.getList().getArticle().getTitle());
                    tvUserName.setText(body.getList().getArticle().getUser().getName());
                    Picasso.with(MainBodyActivity.this).
                            load(body.getList().getArticle().getUser().getAvatar()).
                            into(ivLogo);
                    tvTime.setText(body.getList().getArticle().getCreated_at());
                    tvCommentNumber.setText(body.getList().getArticle().getReply_count());
                    tvLikeNumber.setText(body.getList().getArticle().getVote_count());
                    tvLikeNumberTwo.setText(body.getList().getArticle().getVote_count());
                    // The second like counter is hidden when the count is "0" and shown otherwise.
                    if (body.getList().getArticle().getVote_count().equals("0")) {
                        tvLikeNumberTwo.setVisibility(View.GONE);
                    } else {
                        tvLikeNumberTwo.setVisibility(View.VISIBLE);
                    }
                    categoryId = body.getList().getArticle().getCategory().getId();
                    isCollect = body.getList().getArticle().getIs_collect();
                    if (isCollect.equals("0")) {
                        ivCollect.setImageResource(R.drawable.collect_gary);
                    } else {
                        ivCollect.setImageResource(R.drawable.collect_red);
                    }
                    isVote = body.getList().getArticle().getIs_vote();
                    if (isVote.equals("0")) {
                        ivAttention.setImageResource(R.drawable.like_gary);
                    } else {
                        ivAttention.setImageResource(R.drawable.like_red_little);
                    }
                    isPay = body.getList().getArticle().getIs_pay();
                    money = body.getList().getArticle().getMoney();
                    // The pay button shows only for a priced article that is not yet paid, e.g.
                    // money "5" with isPay "0"; a free article ("0") never shows it.
                    if (!money.equals("0") && isPay.equals("0")) {
                        tvIpone.setVisibility(View.VISIBLE);
                    } else {
                        tvIpone.setVisibility(View.GONE);
                    }
                    // After payment ("1") on a priced article, the author's name and phone are
                    // shown; this block never hides them again.
                    if (!money.equals("0") && isPay.equals("1")) {
                        tvZuozheName.setVisibility(View.VISIBLE);
                        tvZuozheName.setText(body.getList().getArticle().getUser().getName());
                        tvZuozheIphone.setVisibility(View.VISIBLE);
                        tvZuozheIphone.setText(body.getList().getArticle().getUser().getPhone());
                    }
                    store_list_two = body.getList().getReply();
                    // Every successful load installs a new adapter over the first page's replies,
                    // so pages appended by load-more are replaced.
                    myAdapter = new MainBodyAdapter(MainBodyActivity.this, store_list_two);
                    rv.setAdapter(myAdapter);
                    myAdapter.setOnItemClickListener(new MultiWidgetClick() {

                        // position indexes body's reply list, which is store_list_two with the
                        // pages loaded since.
                        @Override
                        public void onTextLogoClick(int position, String content) {
                            // Opens the profile of the user who wrote the tapped reply, passing
                            // the id under the "UserId" key.
                            Intent intent = new Intent();
                            intent.setClass(MainBodyActivity.this, UserActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("UserId", body.getList().getReply().get(position).getUser_id());
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onTextDetailClick(int position, String content) {
                            Toast.makeText(MainBodyActivity.this, body.getList().getReply().get(position).getId(), Toast.LENGTH_SHORT).show();
                            // The tapped reply's id goes to SPConfig for FloorActivity to read.
                            mSPConfig.saveReplyId(body.getList().getReply().get(position).getId());
                            navigateToTwo(FloorActivity.class);
                        }
                    });
                } else {
                    // A non-"200" code only shows the server message, leaving the fields and views
                    // from the last good load untouched.
                    Toast.makeText(MainBodyActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MainBodyBean> call, Throwable t) {
                // Network errors and the HttpException routed here from onResponse are shown as
                // the throwable's text.
                Toast.makeText(MainBodyActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 网络请求收藏/取消收藏
     */
    private void postCollect(final String type) {
        // Sends the collect type for the article stored in SPConfig with the saved token; the
        // reply is judged by code and message.
        final String Token = SPConfig.getInstance(this).getToken();
        final String ArticleId = SPConfig.getInstance(this).getArticleId();
        LoginApi.getInstance().postCollect(Token, ArticleId, type, new Callback<AttentionBean>() {
            @Override
            public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                AttentionBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    // On success the icon and isCollect follow the type that was sent, with no
                    // reload of the article.
                    if (type.equals("1")) {
                        isCollect = "1";
                        ivCollect.setImageResource(R.drawable.collect_red);
                    } else {
                        if (type.equals("2")) {
                            isCollect = "0";
                            ivCollect.setImageResource(R.drawable.collect_gary);
                        }
                    }
                } else if (body.getMsg().equals("token has expired")) {
                    Intent intent = new Intent();
                    intent.setClass(MainBodyActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainBodyActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures, and missing bodies routed here, are dropped without any message.
            @Override
            public void onFailure(Call<AttentionBean> call, Throwable t) {
            }
        });
    }

    /**
     * 网络请求点赞/取消点赞
     */
    private void postArticleVote(final String type) {
        // Same request pattern as postCollect; on success the whole article is reloaded so the
        // like icon and counts come from the server.
        final String Token = SPConfig.getInstance(this).getToken();
        final String ArticleId = SPConfig.getInstance(this).getArticleId();
        LoginApi.getInstance().postArticleVote(Token, ArticleId, type, new Callback<AttentionBean>() {
            @Override
            public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                AttentionBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    postField();
                } else if (body.getMsg().equals("token has expired")) {
                    Intent intent = new Intent();
                    intent.setClass(MainBodyActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainBodyActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AttentionBean> call, Throwable t) {
            }
        });
    }

    /**
     * 网络请求创建文章回复
     */
    private void postCreateReply(final String content) {
        // Replies posted from this screen always send "0" as the reply id.
        String Token = SPConfig.getInstance(this).getToken();
        String ArticleId = SPConfig.getInstance(this).getArticleId();
        String replyid = "0";
        LoginApi.getInstance().postCreateReply(Token, ArticleId, content, replyid, new Callback<CreateReplyBean>() {
            @Override
            public void onResponse(Call<CreateReplyBean> call, Response<CreateReplyBean> response) {
                CreateReplyBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    // A successful reply reloads page 1 so the new reply and count appear.
                    postField();
                } else if (body.getMsg().equals("token has expired")) {
                    Intent intent = new Intent();
                    intent.setClass(MainBodyActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainBodyActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateReplyBean> call, Throwable t) {
            }
        });
    }

    /**
     * 网络请求文章详情 加载更多页
     */
    protected void onStartLoadMore() {
        // Fetches the reply page held in page for the stored article and adds its replies below
        // the ones already shown.
        final String Token = SPConfig.getInstance(this).getToken();
        final String ArticleId = SPConfig.getInstance(this).getArticleId();
        // Requests the current page number as text, e.g. page 2 is sent as "2". Its replies are
        // appended to store_list_two, the list the adapter and the field body hold.
        LoginApi.getInstance().postArticle(Token, ArticleId, page + "", new Callback<MainBodyBean>() {

            @Override
            public void onResponse(Call<MainBodyBean> call, Response<MainBodyBean> response) {
                MainBodyBean body = response.body();
                if (body == null) {
                    // A missing body counts as a failure, so page is stepped back and the next
                    // load-more retries the same number.
                    onFailure(call, new HttpException(response));
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    store_list_two.addAll(body.getList().getReply());
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(MainBodyActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MainBodyBean> call, Throwable t) {
                // Undoes the increment from onLoadMore so the failed page is requested again next
                // time.
                page--;
            }
        });
    }

    private void finishFreshAndLoad() {
        // The Handler uses the calling thread's looper, here the main thread; the header or footer
        // closes after one second whether or not its request has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springview.onFinishFreshAndLoad();
            }
        }, 1000);
    }

    /**
     * Static helper that opens an SMS composer with smstext. On Android 4.4 and up it targets the
     * default SMS app when one is reported; older versions use a VIEW intent with the SMS MIME
     * type.
     */
    public static void sendSms(Context mContext, String smstext) {
        Uri smsToUri = Uri.parse("smsto:");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(mContext);
            Intent sendIntent = new Intent(Intent.ACTION_SEND, smsToUri);
            sendIntent.putExtra("sms_body", smstext);
            sendIntent.setType("text/plain");
            if (defaultSmsPackageName != null) {
                sendIntent.setPackage(defaultSmsPackageName);
            }
            mContext.startActivity(sendIntent);
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
            sendIntent.putExtra("sms_body", smstext);
            sendIntent.setType("vnd.android-dir/mms-sms");
            mContext.startActivity(sendIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result, including the code 123 requests from the share popup, shows the
        // same toast, whatever was granted.
        Toast.makeText(this, requestCode + "取消授权", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from the pay, login or reply screens, reloads the
        // article so pay, like and collect state are current.
        postField();
    }
}
