/*
 * Shows the signed-in user's profile: avatar, name, signature, up to three tags, follow and fan
 * counts, above a pager of four tab fragments. onCreateView builds the pager first, then requests
 * the profile with the token saved in SPConfig. A reply code of "-1" opens LoginActivity and
 * closes the host activity; success saves the profile and user id through SPConfig and fills the
 * views. The attention and fans buttons pass MyUserId onward, so before the profile arrives they
 * send null.
 */
package com.selrotix.saxl.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.squareup.picasso.Picasso;
import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.MyBean;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.AttentionActivity;
import com.selrotix.saxl.ui.activity.FansActivity;
import com.selrotix.saxl.ui.activity.LoginActivity;
import com.selrotix.saxl.ui.activity.LoginApi;
import com.selrotix.saxl.ui.activity.SettingActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MyFragment extends Fragment {
    @BindView(R.id.viewpager)
    protected ViewPager mViewpager;
    @BindView(R.id.viewpagertab)
    protected SmartTabLayout mViewpagertab;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.iv_staye)
    TextView ivStaye;
    @BindView(R.id.iv_staye_two)
    TextView ivStayeTwo;
    @BindView(R.id.iv_staye_three)
    TextView ivStayeThree;
    private String MyId;
    /**
     * User id from the latest successful profile reply; also saved through SPConfig.
     */
    private String MyUserId;
    /**
     * Token read from SPConfig when the request is made.
     */
    private String token;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_my, null);
        ButterKnife.bind(this, rootView);
        startLoadData();
        postField();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void startLoadData() {
        // Child fragment manager because the four pages live inside this fragment; titles come
        // from string resources.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),FragmentPagerItems.with(getActivity())
                .add(R.string.titleA, DynamicStateFragment.class)
                .add(R.string.titleB, TopicFragment.class)
                .add(R.string.titleC, ReplyFragment.class)
                .add(R.string.titleD, CollectFragment.class)
                .create());
        mViewpager.setAdapter(adapter);
        // Must follow setAdapter, since the tab strip reads its titles and count from the pager's
        // adapter.
        mViewpagertab.setViewPager(mViewpager);
    }

    @OnClick({R.id.rl_setting, R.id.tv_attention, R.id.tv_fans})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_setting:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_attention:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), AttentionActivity.class);
                Bundle mBundle = new Bundle();
                // Both screens get the user under the key "UserId".
                mBundle.putString("UserId", MyUserId);
                intent1.putExtras(mBundle);
                startActivity(intent1);
                break;
            case R.id.tv_fans:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), FansActivity.class);
                Bundle mBundle1 = new Bundle();
                mBundle1.putString("UserId", MyUserId);
                intent2.putExtras(mBundle1);
                startActivity(intent2);
                break;
        }
    }

    //网络请求
    private void postField() {
        token = SPConfig.getInstance(getActivity()).getToken();
        LoginApi.getInstance().postMy(token, "", new Callback<MyBean>() {
            @Override
            public void onResponse(Call<MyBean> call, Response<MyBean> response) {
                if (getActivity() == null) {
                    return;
                }
                MyBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Checked before success: "-1" sends the user to log in.
                if (body.getCode().equals("-1")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // Closes the host activity so back does not return to the profile.
                    getActivity().finish();
                } else if (body.getCode().equals(Constant.SUCCESS)) {
                    // The whole reply is stored, then the user id separately, before any view is
                    // filled.
                    SPConfig.getInstance(getActivity()).saveUserInfo(body);
                    MyUserId = body.getList().getUser().getId();
                    SPConfig.getInstance(getActivity()).saveUserId(MyUserId);
                    // Picasso fetches the avatar asynchronously and sets it into ivHead when done.
                    Picasso.with(getActivity()).load(body.getList().getUser().getAvatar()).into(ivHead);
                    tvName.setText(body.getList().getUser().getName());
                    // Only a null signature gets the placeholder text; an empty string is shown as
                    // empty.
                    if (body.getList().getUser().getSign() == null) {
                        tvSignature.setText("暂无个性签名");
                    } else {
                        tvSignature.setText(body.getList().getUser().getSign());
                    }
                    // The three tag views map to the first three tags. A null or empty list hides
                    // all three; otherwise each shown tag is hidden when its text is "" and else
                    // labeled through setTat. E.g. tags "3","7" fill the first two views and hide
                    // the third.
                    if (body.getList().getUser().getTag() == null || body.getList().getUser().getTag().size() == 0) {
                        ivStaye.setVisibility(View.GONE);
                        ivStayeTwo.setVisibility(View.GONE);
                        ivStayeThree.setVisibility(View.GONE);
                    } else {
                        // One tag: the second and third views are hidden outright.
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
                            // Two tags: only the third view is hidden outright.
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
                    }
                    // Counts are shown as the number followed by a label, e.g. 12 gives "12 关注".
                    tvAttention.setText(body.getList().getUser().getFollows_count() + " 关注");
                    tvFans.setText(body.getList().getUser().getFollower_count() + " 粉丝");
                } else {
                    Toast.makeText(getActivity(), body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MyBean> call, Throwable t) {
                // Failures, including an empty body, are only logged; the views keep their layout
                // values.
                Log.e("MyFragment", t + "");
            }
        });
    }

    /**
     * Maps tag codes "0" to "8" to fixed labels; any other string gives "", and the caller still
     * marks that view visible.
     */
    private String setTat(String str) {
        return str.equals("0") ? "学生" : str.equals("1") ? "家有儿女" :
                str.equals("2") ? "朝九晚五" : str.equals("3") ? "读书健身" :
                        str.equals("4") ? "户外旅行" : str.equals("5") ? "佛系青年" :
                                str.equals("6") ? "懒癌患者" : str.equals("7") ? "有趣灵魂" :
                                        str.equals("8") ? "口红包包" : "";
    }
}
