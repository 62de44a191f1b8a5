/*
 * Shows one user's profile, chosen by the "UserId" intent extra. onCreate binds the views, builds
 * the tab pager and then calls postField. postField fetches the profile with the stored token and
 * fills in the avatar, name, signature, follow button, up to three tags and the follow and fan
 * counts. It also records MyUserId, which the count links pass on, and type, which postAttention
 * sends. postAttention reloads the profile through postField after a successful follow change, so
 * the button and type always reflect the server's latest answer.
 */
package com.selrotix.saxl.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.selrotix.saxl.R;
import com.selrotix.saxl.adapter.MainAdapter;
import com.selrotix.saxl.bean.AttentionBean;
import com.selrotix.saxl.bean.MyBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserActivity extends BaseActivity {
  @BindView(R.id.iv_user_back)
  LinearLayout ivUserBack;
  @BindView(R.id.rl_setting)
  RelativeLayout rlSetting;
  @BindView(R.id.iv_head)
  ImageView ivHead;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.iv_staye)
  TextView ivStaye;
  @BindView(R.id.iv_staye_two)
  TextView ivStayeTwo;
  @BindView(R.id.iv_staye_three)
  TextView ivStayeThree;
  @BindView(R.id.tv_signature)
  TextView tvSignature;
  @BindView(R.id.tv_add_attention)
  TextView tvAddAttention;
  @BindView(R.id.tv_attention)
  TextView tvAttention;
  @BindView(R.id.tv_fans)
  TextView tvFans;
  @BindView(R.id.tab_layout)
  TabLayout mTabLayout;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;

  /**
   * Tab titles from R.array.main_titles, handed to MainAdapter together with the support fragment
   * manager.
   */
  private String[] mTitles;
  private FragmentManager manager;
  private FragmentTransaction transaction;
  /**
   * Id of the profile being viewed. It is re-read from the intent on every request: it falls back
   * to "1" when extras exist but lack the key, and to "" when there are no extras.
   */
  private String userid;
  /**
   * Profile id as returned by the server, passed to the follow and fan list screens. It stays null
   * until postField succeeds once.
   */
  private String MyUserId;
  /**
   * Follow action sent by postAttention: "2" after the server reports the profile is already
   * followed, "1" when it is not. Any other is_follow value leaves it unchanged.
   */
  private String type;
  private Boolean chooseone = true;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_user;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding must come before startLoadData and postField, because both touch bound views.
    ButterKnife.bind(this);
    manager = getFragmentManager();
    mTitles = getResources().getStringArray(R.array.main_titles);
    startLoadData();
    postField();
  }

  protected void startLoadData() {
    mViewPager.setAdapter(new MainAdapter(mTitles, this.getSupportFragmentManager()));
    // The tabs are created from the adapter's page titles, so the adapter must already be set.
    mTabLayout.setupWithViewPager(mViewPager);
  }

  @OnClick(R.id.iv_user_back)
  public void onViewClicked() {
  }
  @OnClick({R.id.iv_user_back, R.id.tv_add_attention, R.id.tv_attention, R.id.tv_fans})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_user_back:
        finish();
        break;
      // The request uses the type from the last profile load, so the server's previous is_follow
      // answer decides which action this tap sends.
      case R.id.tv_add_attention:
        if (chooseone) {
          postAttention();
        } else {
          postAttention();
        }
        break;
      case R.id.tv_attention:
        //关注
        Intent intent = new Intent();
        intent.setClass(UserActivity.this, AttentionActivity.class);
        Bundle mBundle = new Bundle();
        // Sends the server-confirmed id rather than the intent value, so both list screens get the
        // id the server resolved.
        mBundle.putString("UserId", MyUserId);
        intent.putExtras(mBundle);
        startActivity(intent);
        break;
      case R.id.tv_fans:
        //粉丝
        Intent intent1 = new Intent();
        intent1.setClass(UserActivity.this, FansActivity.class);
        Bundle mBundle1 = new Bundle();
        mBundle1.putString("UserId", MyUserId);
        intent1.putExtras(mBundle1);
        startActivity(intent1);
        break;
    }
  }

  private void postField() {
    String token = SPConfig.getInstance(this).getToken();
    if (getIntent() != null && getIntent().getExtras() != null) {
      userid = getIntent().getExtras().getString("UserId", "1");
    } else {
      userid = "";
    }
    LoginApi.getInstance().postUser(token, userid,
      new Callback<MyBean>() {
        @Override
        public void onResponse(Call<MyBean> call, Response<MyBean> response) {
          MyBean body = response.body();
          // A missing body goes through onFailure with an HttpException, so every failure ends in
          // the same toast.
          if (body == null) {
            onFailure(call, new HttpException(response));
            return;
          }
          if (body.getCode().equals(Constant.SUCCESS)) {
            MyUserId = body.getList().getUser().getId();
            Picasso.with(UserActivity.this).load(body.getList().getUser().getAvatar()).into(ivHead);
            tvName.setText(body.getList().getUser().getName());
            // Only null gets the placeholder text; an empty signature string is shown as empty.
            if (body.getList().getUser().getSign() == null) {
              tvSignature.setText("暂无个性签名");
            } else {
              tvSignature.setText(body.getList().getUser().getSign());
            }
            //是否关注
            if (body.getList().getIs_follow().equals("1")) {
              tvAddAttention.setBackgroundResource(R.drawable.setbar_bg_alreay_attention);
              tvAddAttention.setTextColor(Color.parseColor("#E5E5E5"));
              tvAddAttention.setText("已关注");
              type = "2";
            } else if (body.getList().getIs_follow().equals("0")) {
              tvAddAttention.setBackgroundResource(R.drawable.setbar_bg_attention);
              tvAddAttention.setTextColor(Color.parseColor("#4789FE"));
              tvAddAttention.setText("加关注");
              type = "1";
            } else {
              tvAddAttention.setTextColor(Color.parseColor("#333333"));
              tvAddAttention.setText("关注");
            }
            //是否自己
            if (body.getList().getIs_self().equals("1")) {
              tvAddAttention.setVisibility(View.GONE);
            }
            //标签
            if (body.getList().getUser().getTag() != null && body.getList().getUser().getTag().size() != 0) {
              if (body.getList().getUser().getTag().size() == 1) {
                ivStayeTwo.setVisibility(View.GONE);
                ivStayeThree.setVisibility(View.GONE);
                if (body.getList().getUser().getTag().get(0).toString().equals("")) {
                  ivStaye.setVisibility(View.GONE);
                } else {
                  ivStaye.setVisibility(View.VISIBLE);
                  ivStaye.setText(setTat(body.getList().getUser().getTag().get(0).toString()));
                }
              } else if (body.getList().getUser().getTag().size() == 2) {
                ivStayeThree.setVisibility(View.GONE);
                if (body.getList().getUser().getTag().get(0).toString().equals("")) {
                  ivStaye.setVisibility(View.GONE);
                } else {
                  ivStaye.setVisibility(View.VISIBLE);
                  ivStaye.setText(setTat(body.getList().getUser().getTag().get(0).toString()));
                }
                if (body.getList().getUser().getTag().get(1).toString().equals("")) {
                  ivStayeTwo.setVisibility(View.GONE);
                } else {
                  ivStayeTwo.setVisibility(View.VISIBLE);
                  ivStayeTwo.setText(setTat(body.getList().getUser().getTag().get(1).toString()));
                }
              } else if (body.getList().getUser().getTag().size() >= 3) {
                if (body.getList().getUser().getTag().get(0).toString().equals("")) {
                  ivStaye.setVisibility(View.GONE);
                } else {
                  ivStaye.setVisibility(View.VISIBLE);
                  ivStaye.setText(setTat(body.getList().getUser().getTag().get(0).toString()));
                }
                if (body.getList().getUser().getTag().get(1).toString().equals("")) {
                  ivStayeTwo.setVisibility(View.GONE);
                } else {
                  ivStayeTwo.setVisibility(View.VISIBLE);
                  ivStayeTwo.setText(setTat(body.getList().getUser().getTag().get(1).toString()));
                }
                if (body.getList().getUser().getTag().get(2).toString().equals("")) {
                  ivStayeThree.setVisibility(View.GONE);
                } else {
                  ivStayeThree.setVisibility(View.VISIBLE);
                  ivStayeThree.setText(setTat(body.getList().getUser().getTag().get(2).toString()));
                }
              }
            } else {
              ivStaye.setVisibility(View.GONE);
              ivStayeTwo.setVisibility(View.GONE);
              ivStayeThree.setVisibility(View.GONE);
            }
            // Counts are shown exactly as the server returns them, followed by a label.
            tvAttention.setText(body.getList().getUser().getFollows_count() + " 关注");
            tvFans.setText(body.getList().getUser().getFollower_count() + " 粉丝");
          } else {
            // Any non-success code shows the server's message, and no view is changed.
            Toast.makeText(UserActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onFailure(Call<MyBean> call, Throwable t) {
          // Shows the throwable's toString, covering both network errors and the HttpException
          // built for an empty body.
          Toast.makeText(UserActivity.this, t + "", Toast.LENGTH_SHORT).show();
        }
      });
  }

  /**
   * Maps tag codes "0" to "8" to fixed labels with a chained conditional. Any other string,
   * including "9", gives "". Because callers only hide a slot for an empty raw tag, an unknown
   * code shows a visible but empty slot.
   */
  private String setTat(String tag) {
    return tag.equals("0") ? "学生" : tag.equals("1") ? "家有儿女" : tag.equals("2") ? "朝九晚五"
      : tag.equals("3") ? "读书健身" : tag.equals("4") ? "户外旅行" : tag.equals("5") ? "佛系青年"
      : tag.equals("6") ? "懒癌患者" : tag.equals("7") ? "有趣灵魂" : tag.equals("8") ? "口红包包" : "";
  }

  /**
   * Sends the follow change for the intent's user id with the current type. On success it calls
   * postField again, which redraws the button and sets the next type.
   */
  private void postAttention() {
    String token = SPConfig.getInstance(this).getToken();
    if (getIntent() != null && getIntent().getExtras() != null) {
      userid = getIntent().getExtras().getString("UserId", "1");
    } else {
      userid = "";
    }
    LoginApi.getInstance().postUserAttention(token, userid, type,
      new Callback<AttentionBean>() {
        @Override
        public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
          AttentionBean body = response.body();
          if (body == null) {
            onFailure(call, new HttpException(response));
            return;
          }
          if (body.getCode().equals(Constant.SUCCESS)) {
            // Reloading the whole profile also refreshes the follower counts after the change.
            postField();
          } else {
            Toast.makeText(UserActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
          }
        }
        @Override
        public void onFailure(Call<AttentionBean> call, Throwable t) {
          Toast.makeText(UserActivity.this, t + "", Toast.LENGTH_SHORT).show();
        }
      });
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

  }
}
