/*
 * Runs the login screen: on the login button it reads the phone and code fields, checks the number
 * with SMSUtil.judgePhoneNums and requires a non-empty code, then posts both through the LoginApi
 * singleton. A successful reply stores the token and login data in SPConfig and opens MainActivity
 * with the user id. Any other reply or failure only shows a toast. The QQ and Weibo buttons start
 * each SDK's authorization, and onActivityResult forwards results to both SDKs so that
 * BaseUiListener and AuthListener receive them; those listeners only show toasts. The back,
 * register and forgot-password links open other activities.
 */
package com.selrotix.saxl.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.LoginBean;
import com.selrotix.saxl.common.SMSUtil;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.but_qq)
    ImageView butQq;
    @BindView(R.id.but_weibo)
    ImageView butWeibo;
    @BindView(R.id.but_weixing)
    ImageView butWeixing;
    @BindView(R.id.et_user_code)
    EditText etUserCode;
    @BindView(R.id.et_user_phone)
    EditText etUserPhone;
    @BindView(R.id.iv_user_back)
    LinearLayout ivUserBack;
    @BindView(R.id.login)
    Button login;
    /**
     * Trimmed text of the code field, captured on each login tap and passed to Register as the
     * password.
     */
    private String mEtUserCode;
    private String mPhone;
    private String mPassword;
    private static final int TIME_MINUS = -1;
    private static final int TIME_IS_OUT = -2;
    int time = 60;


    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    private Tencent mTencent;
    private Context mContext;
    /**
     * Obtained in onCreate; after a successful login it receives the token and the login info.
     */
    private SPConfig mSPConfig;
    private String password;
    /**
     * Trimmed phone number, captured on each login tap.
     */
    private String mphone;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSPConfig = SPConfig.getInstance(this);
        mContext = this;

        // Fills the @BindView fields. They stay null until this runs, so any view access must come
        // after this call.
        ButterKnife.bind(this);


        // QQ登录
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);

        // 微博登录
        // 创建微博API接口类对象
        mAuthInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "http://www.sina.com", "email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," + "invitation_write");
        // The handler is built on the AuthInfo created just above. It is used both to start
        // authorization and to receive its activity result, so it must exist before the Weibo
        // button or onActivityResult runs.
        mSsoHandler = new SsoHandler(this, mAuthInfo);

    }

    /**
     * et_user_phone is listed here but matches no case, so a tap on it does nothing in this
     * method.
     */
    @OnClick({R.id.iv_user_back, R.id.tv_register, R.id.tv_forget_password, R.id.but_qq, R.id.but_weibo, R.id.login, R.id.et_user_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_back:
                navigateTo(MainActivity.class);
                break;
            case R.id.tv_register:
                navigateTo(RegisterActivity.class);
                break;
            case R.id.tv_forget_password:
                navigateTo(ForgetPasswordActivity.class);
                break;
            case R.id.but_qq:
                // Login starts only when the QQ session is not valid; with a valid session the tap
                // has no effect. The shared listener field receives the outcome.
                if (!mTencent.isSessionValid()) {
                    /** 登录接口 */
                    mTencent.login(this, "all", listener);
                }
                break;
            case R.id.but_weibo:
                // Each tap builds a new AuthListener. Its callbacks depend on onActivityResult
                // passing results to mSsoHandler.
                mSsoHandler.authorize(new AuthListener());
                break;
            case R.id.login:
                mphone = etUserPhone.getText().toString().trim();
                mEtUserCode = etUserCode.getText().toString().trim();
                // A number rejected by judgePhoneNums ends the click without a request. Only an
                // accepted number goes on to the code check.
                if (SMSUtil.judgePhoneNums(this, mphone)) {
                    // The check runs after trimming, so a code made only of spaces counts as empty
                    // and shows the toast instead of calling the server.
                    if (!mEtUserCode.isEmpty()) {
                        Register(mphone, mEtUserCode);

                    } else {
                        Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

        }
    }

    /**
     * 请求登录
     */
    private void Register(String mphone, String mEtUserCode) {
        // enqueue makes the request asynchronous. Retrofit on Android delivers the callback on the
        // main thread, so the toasts and startActivity below run on the UI thread.
        LoginApi.getInstance().postLogin(mphone, mEtUserCode, new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                LoginBean body = response.body();
                // A null body comes from a non-success HTTP status or an empty body. Routing it
                // into onFailure with an HttpException gives both cases the same log and toast.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    // The token and the login info are both saved before MainActivity starts, so
                    // they are already stored when the next screen opens.
                    mSPConfig.saveToken(body.getToken().toString());
                    mSPConfig.saveLoginInfo(body);

                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    Bundle mBundle = new Bundle();
                    // For example, a user id of "42" reaches MainActivity as the string extra
                    // UserId = "42".
                    mBundle.putString("UserId", body.getUser().getId());
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                } else {
                    // Any code other than Constant.SUCCESS shows the server's own message and
                    // keeps the user on this screen.
                    Toast.makeText(LoginActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                Log.d("RegisterAccountActivity", "错了" + t);
                Toast.makeText(LoginActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This one instance is given to mTencent.login and also passed to
     * Tencent.onActivityResultData, so QQ results reach the same listener.
     */
    BaseUiListener listener = new BaseUiListener();

    // 监听回调
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            Toast.makeText(mContext, "微博登录成功", Toast.LENGTH_SHORT).show();
            // The token is parsed from the result bundle, and its string is read only when the
            // parsed session is valid.
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (mAccessToken.isSessionValid()) {
                String openId = mAccessToken.getToken();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(mContext, "微博登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(mContext, "微博登录取消", Toast.LENGTH_SHORT).show();
        }
    }

    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Toast.makeText(LoginActivity.this, "QQ登录成功", Toast.LENGTH_SHORT).show();
            // 返回数据含有登录凭证，不写入日志
            Log.e("LoginActivity", "QQ login complete");
            // The result is cast to JSONObject, so a result of any other type would throw
            // ClassCastException here.
            JSONObject object = (JSONObject) o;
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(LoginActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "QQ登录取消", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes first to the QQ SDK with the shared listener and then, if it was
        // created, to the Weibo handler. This forwarding is how both SDK flows report back to this
        // activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
