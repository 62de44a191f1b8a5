/*
 * Resets a password with a phone number, an SMS code and a new password. The SMS button checks the
 * phone with SMSUtil, asks the server for a code, disables itself and starts a 60-second countdown
 * on a background thread. That thread posts messages to mHandler, which updates the button on the
 * main thread. The two share time, which is volatile. The submit button checks phone, code and
 * password in that order before Register sends the reset, and a successful reset returns to
 * LoginActivity.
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
import com.selrotix.saxl.bean.ForgetPwdBean;
import com.selrotix.saxl.bean.YanZenBean;
import com.selrotix.saxl.common.SMSUtil;
import com.selrotix.saxl.common.Constant;
import com.selrotix.saxl.common.SPConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.iv_user_back)
    LinearLayout ivUserBack;
    @BindView(R.id.et_user_code)
    EditText etUserCode;
    @BindView(R.id.et_user_phone)
    EditText etUserPhone;
    @BindView(R.id.tv_get_sms)
    TextView tvGetSms;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.login)
    Button login;
    /**
     * Last values read from the inputs, trimmed.
     */
    private String mphone;
    private Context mContext;
    private SPConfig mSPConfig;
    private String mEtUserCode;
    private String password;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSPConfig = SPConfig.getInstance(this);
        mContext = this;
        ButterKnife.bind(this);

    }

    @OnClick({R.id.iv_user_back, R.id.tv_get_sms, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_back://返回按钮
                // Back goes to the login screen through navigateTo instead of plain finishing.
                navigateTo(LoginActivity.class);
                break;
            case R.id.tv_get_sms:
                mphone = etUserPhone.getText().toString().trim();
                if (SMSUtil.judgePhoneNums(this, mphone)) {
                    //获取验证码
                    getCheckCode(mphone);
                    // The button shows the full count at once and is disabled, so a second
                    // countdown can't start while one runs.
                    tvGetSms.setText("剩余时间" + "(" + time + ")" + "秒");
                    tvGetSms.setEnabled(false);
                    new Thread(new CutdownTask() {
                    }).start();
                }

                break;
            case R.id.login:
                mphone = etUserPhone.getText().toString().trim();
                mEtUserCode = etUserCode.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                // Checks run in order (phone, then code, then password), and only the first
                // failing check shows a message.
                if (SMSUtil.judgePhoneNums(this, mphone)) {
                    if (!mEtUserCode.isEmpty()) {
                        if (!password.isEmpty()) {
                            Register(mphone,mEtUserCode,password);
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(ForgetPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    /**
     * Despite its name, this sends the password reset, not a registration.
     */
    private void Register(String mphone, String mEtUserCode, String password) {

        LoginApi.getInstance().postForgetPwd(mphone,mEtUserCode, password, new Callback<ForgetPwdBean>() {
            @Override
            public void onResponse(Call<ForgetPwdBean> call, Response<ForgetPwdBean> response) {


                ForgetPwdBean body = response.body();
                if (body == null) {
                    // A missing body goes to onFailure, which logs the error and shows it as a
                    // toast.
                    onFailure(call, new HttpException(response));
                    return;
                }


                if (body.getCode().equals(Constant.SUCCESS)) {
                    Toast.makeText(ForgetPasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    navigateTo(LoginActivity.class);
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ForgetPwdBean> call, Throwable t) {
                Log.d("RegisterAccountActivity", "错了" + t);
                Toast.makeText(ForgetPasswordActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getCheckCode(String mphone) {
        // The phone and type "2" go to the code endpoint; only the success or failure of the call
        // is reported.
        LoginApi.getInstance().postYanZen(mphone, "2", new Callback<YanZenBean>() {
            @Override
            public void onResponse(Call<YanZenBean> call, Response<YanZenBean> response) {
                YanZenBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getCode().equals(Constant.SUCCESS)) {
                    Toast.makeText(ForgetPasswordActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<YanZenBean> call, Throwable t) {
                Toast.makeText(ForgetPasswordActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 显示倒计时时间
     */
    volatile int time=60;
    /**
     * Built without a Looper argument, so it is tied to the thread that creates the activity, here
     * the main thread, where views can be changed.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_MINUS:
                    tvGetSms.setText("剩余时间" + "(" + time + ")" + "秒");
                    break;
                case TIME_IS_OUT:
                    tvGetSms.setEnabled(true);
                    tvGetSms.setText("重新发送");
                    // Resets the count so the next press starts again from 60.
                    time=60;
                    break;
            }
        }
    };
    private static final int TIME_MINUS = -1;
    private static final int TIME_IS_OUT = -2;
    private class CutdownTask implements Runnable {

        @Override
        public void run() {
            // Each pass sleeps about one second, posts a tick and then lowers time. Starting from
            // 60 this takes 60 passes, about a minute. The label shows whatever value time holds
            // when the handler runs. If the sleep is interrupted, the pass still lowers time.
            while(time > 0){
                try {
                    Thread.sleep(999);
                    mHandler.sendEmptyMessage(TIME_MINUS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                time--;
            }
            // Sent once after the loop ends, to re-enable the button.
            mHandler.sendEmptyMessage(TIME_IS_OUT);
        }
    }

}
