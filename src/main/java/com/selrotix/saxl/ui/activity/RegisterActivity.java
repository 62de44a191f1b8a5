/*
 * Registers an account from a phone number, SMS code, name and password, and runs a 60-second
 * resend countdown on the SMS button. Tapping the SMS button validates the phone with SMSUtil,
 * requests a code through getCheckCode, disables the button and starts CutdownTask on a new
 * thread. That thread lowers the shared time field once a second and messages mHandler, which
 * updates the button text on the main thread and re-enables the button at the end. Tapping
 * register checks the inputs and calls Register, which returns to LoginActivity on success.
 */
package com.selrotix.saxl.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.RegisterBean;
import com.selrotix.saxl.bean.YanZenBean;
import com.selrotix.saxl.common.SMSUtil;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.iv_user_back)
    LinearLayout ivUserBack;
    @BindView(R.id.et_user_phone)
    EditText etUserPhone;
    @BindView(R.id.tv_get_sms)
    TextView tvGetSms;
    @BindView(R.id.et_user_code)
    EditText etUserCode;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.login)
    Button login;
    private String mphone;
    private String mEtUserCode;
    private String mname;
    private String mPassword;
    private Context mContext;
    /**
     * Message codes for mHandler: one for each countdown tick and one for when the countdown ends.
     */
    private static final int TIME_MINUS = -1;
    private static final int TIME_IS_OUT = -2;
    private SPConfig mSPConfig;
    /**
     * Seconds left on the countdown. The CutdownTask thread writes it and mHandler on the main
     * thread resets it, hence volatile.
     */
    volatile int time = 60;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSPConfig = SPConfig.getInstance(this);
        mContext = this;
        ButterKnife.bind(this);

    }
    //返回、获取验证码、注册
    @OnClick({R.id.iv_user_back, R.id.tv_get_sms, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_back:
                navigateTo(LoginActivity.class);
                break;
            case R.id.tv_get_sms:
                mphone = etUserPhone.getText().toString().trim();
                boolean isPhone = SMSUtil.judgePhoneNums(this, mphone);
                if (isPhone) {
                    // The countdown starts as soon as the request is sent, whether or not the code
                    // request succeeds.
                    getCheckCode(mphone);
                    tvGetSms.setText("剩余时间(" + time + ")秒");
                    // Disabling the button stops a second countdown thread from starting while one
                    // is running; TIME_IS_OUT re-enables it.
                    tvGetSms.setEnabled(false);
                    Thread t = new Thread(new CutdownTask()) {
                    };
                    t.start();
                }
                break;
            case R.id.login:
                mphone = etUserPhone.getText().toString().trim();
                mEtUserCode = etUserCode.getText().toString().trim();
                mname = etName.getText().toString().trim();
                mPassword = etPassword.getText().toString().trim();
                // The name is not checked. The phone check is left to SMSUtil, then the code and
                // password must be non-empty in that order, with a toast for the first one that
                // fails.
                boolean isUserPhone = SMSUtil.judgePhoneNums(this, mphone);
                if (isUserPhone) {
                    if (mEtUserCode.isEmpty()) {
                        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mPassword.isEmpty()) {
                            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            Register(mphone,mname,mEtUserCode,mPassword);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts the four fields. A missing body is turned into an HttpException and passed to
     * onFailure, which only logs it, so request errors show nothing to the user.
     */
    private void Register(String mphone, String mname, String mEtUserCode, String mPassword) {
        Log.e("RegisterAccountActivity",mphone+mname);
        LoginApi.getInstance().postRegister(mphone, mname, mEtUserCode, mPassword, new Callback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    // On success the user goes back to LoginActivity.
                    navigateTo(LoginActivity.class);
                } else {
                    Log.e("RegisterAccountActivity",body.getCode()+body.getMsg());
                    Toast.makeText(RegisterActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                Log.d("RegisterAccountActivity","错了"+t);
            }
        });
    }

    //倒计时
    Handler mHandler = new Handler() {
        // Runs on the looper of the thread that built the activity, so the TextView is changed
        // there and never on the countdown thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_MINUS:
                    tvGetSms.setText("剩余时间(" + time + ")秒");
                    break;

                case TIME_IS_OUT:
                    tvGetSms.setEnabled(true);
                    tvGetSms.setText("重新发送");
                    // Resetting time to 60 lets the next countdown start from a full minute.
                    time = 60;
                    break;
                default:
                    break;
            }
        }
    };

    //倒计时线程
    private class CutdownTask implements Runnable {
        @Override
        public void run() {
            // Starting from 60, the loop runs 60 times, about a minute, then sends TIME_IS_OUT
            // once. An interrupt skips one sleep but still counts that second down.
            while (time > 0) {
                try {
                    Thread.sleep(999);
                    mHandler.sendEmptyMessage(TIME_MINUS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                time--;
            }
            mHandler.sendEmptyMessage(TIME_IS_OUT);
        }
    }

    //获取验证码
    private void getCheckCode(String mphone) {
        // Sends the phone number with type "1" to request a code; the result is only shown as a
        // toast.
        LoginApi.getInstance().postYanZen(mphone, "1", new Callback<YanZenBean>() {
            @Override
            public void onResponse(Call<YanZenBean> call, Response<YanZenBean> response) {
                YanZenBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    Toast.makeText(RegisterActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterActivity.this, body.getCode() + body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<YanZenBean> call, Throwable t) {
                Toast.makeText(RegisterActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
