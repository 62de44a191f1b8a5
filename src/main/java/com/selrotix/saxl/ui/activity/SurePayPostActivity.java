/*
 * Payment confirmation screen. onCreate reads the amount due from SPConfig and calls postField,
 * which loads the user's name, bank card, ID number and balance. Each value that is missing is
 * shown as an editable field, and a flag records which source to use. A checkbox decides whether
 * the balance covers part of the amount, and the remainder goes into onlinemoney. The next button
 * calls postSurePay, which sends onlinemoney with the identity fields and stores the returned
 * order number. When an online amount remains, it opens a popup that gets a verification code and
 * sends it with that order number through sureTopop and then TopopBack. A worker thread counts
 * down the shared time field and posts messages to mHandler, which updates the popup's countdown
 * label on the main thread.
 */
package com.selrotix.saxl.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrotix.saxl.R;
import com.selrotix.saxl.bean.SurePayInfoBean;
import com.selrotix.saxl.bean.SurePayPostBean;
import com.selrotix.saxl.bean.SureTopupBean;
import com.selrotix.saxl.bean.TopupBackBean;
import com.selrotix.saxl.bean.TwoYanZenBean;
import com.selrotix.saxl.common.SPConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurePayPostActivity extends BaseActivity {
    @BindView(R.id.iv_Back)
    LinearLayout ivBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.tv_bank_card)
    TextView tvBankCard;
    @BindView(R.id.et_bank_card)
    EditText etBankCard;
    @BindView(R.id.tv_bid_money)
    TextView tvBidMoney;
    @BindView(R.id.tv_can_money)
    TextView tvCanMoney;
    @BindView(R.id.tv_connect_pay)
    TextView tvConnectPay;
    @BindView(R.id.cbx_one)
    CheckBox cbxOne;
    @BindView(R.id.ll_online_pay)
    LinearLayout llOnlinePay;
    @BindView(R.id.but_next)
    Button butNext;
    /**
     * The amount due, parsed from the SPConfig pay-money string in onCreate.
     */
    private double needPayMoney;
    private String name;
    private String bankcard;
    private String idno;
    private String UserCode;
    /**
     * Each of these three flags is true when postField received a non-empty value from the server.
     * postSurePay then sends that value instead of reading the matching EditText.
     */
    private boolean isidno;
    private boolean isname;
    private boolean isbankcard;
    /**
     * The order number from a successful postSurePay. The code request, the code submission and
     * TopopBack all send it, so the popup is only opened after it is set.
     */
    private String orderSn;
    private PopupWindow window;
    private TextView tvphone;
    private EditText edt;
    private TextView tvtime;
    private TextView tvquit;
    private TextView tvsure;
    /**
     * The values postSurePay actually sends, each taken either from the server data or from user
     * input.
     */
    private String Paybankcard;
    private String Payidno;
    private String Payname;
    /**
     * The part of needPayMoney to be paid online, and the amount postSurePay sends. It is 0 when
     * the balance covers everything.
     */
    private double  onlinemoney;
    /**
     * The account balance parsed from postField's response. It stays 0 until that response
     * arrives.
     */
    private double  yuemoney;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sure_pay_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        tvBidMoney.setText(SPConfig.getInstance(this).getPayMoney());
        needPayMoney = Double.parseDouble(SPConfig.getInstance(this).getPayMoney());
        // The request runs asynchronously. Its response sets the balance and recomputes
        // onlinemoney on its own.
        postField();

        isCheckedone = false;
        CheckBox cbxone = (CheckBox) this.findViewById(R.id.cbx_one);
        cbxone.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked means the balance is used first. For example, with 100 due and a
                    // balance of 30, the online part is 70. With a balance of 150, it is 0.
                    if(yuemoney >= needPayMoney){
                        onlinemoney=0;
                        tvConnectPay.setText(""+0);
                    }else{
                        onlinemoney = needPayMoney -yuemoney;
                        tvConnectPay.setText(""+onlinemoney);
                    }
                    // Both branches flip isCheckedone, so it changes on every check change instead
                    // of following the box's state.
                    isCheckedone = isCheckedone ? false : true;
                } else {
                    // Unchecked means the whole amount goes online. The label shows the stored
                    // pay-money string rather than the parsed double.
                    onlinemoney=needPayMoney;
                    tvConnectPay.setText(SPConfig.getInstance(SurePayPostActivity.this).getPayMoney());
                    isCheckedone = isCheckedone ? false : true;
                }

            }
        });

        // With isCheckedone false, this asks for the checked state. The listener runs only if that
        // changes the box, and postField's response may not have set yuemoney yet.
        cbxone.setChecked(!isCheckedone);

    }

    @OnClick({R.id.iv_Back, R.id.but_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_Back:
                finish();
                break;
            case R.id.but_next:
                postSurePay();
                break;


        }
    }

    /**
     * 获取标页面信息
     */
    private void postField() {
        String token = SPConfig.getInstance(this).getToken();
        LoginApi.getInstance().postSurePayInfo(token, new Callback<SurePayInfoBean>() {
            @Override
            public void onResponse(Call<SurePayInfoBean> call, Response<SurePayInfoBean> response) {
                SurePayInfoBean body = response.body();
                // The code is compared as the string "200". Any other code goes to the message
                // handling below.
                if (body.getCode().equals("200")) {
                    name = body.getList().getReal_name();//姓名
                    bankcard = body.getList().getBank_card();//银行卡
                    idno = body.getList().getIdno();//身份证号

                    Toast.makeText(SurePayPostActivity.this, "name = " + name + "bankcard = " + bankcard + "idno = " + idno, Toast.LENGTH_SHORT).show();

                    // A null or empty value shows the EditText for user input. Otherwise the fixed
                    // TextView is shown. The bank card and ID number below follow the same rule.
                    if (name == null || name.equals("")) {
                        isname = false;
                        etName.setVisibility(View.VISIBLE);
                        tvName.setVisibility(View.GONE);
                    } else {
                        isname = true;
                        etName.setVisibility(View.GONE);
                        tvName.setVisibility(View.VISIBLE);
                        tvName.setText(name);
                    }

                    if (bankcard == null || bankcard.equals("")) {
                        isbankcard = false;
                        etBankCard.setVisibility(View.VISIBLE);
                        tvBankCard.setVisibility(View.GONE);
                    } else {
                        isbankcard = true;
                        etBankCard.setVisibility(View.GONE);
                        tvBankCard.setVisibility(View.VISIBLE);
                        tvBankCard.setText(bankcard);
                    }

                    if (idno == null || idno.equals("")) {
                        isidno = false;
                        etNumber.setVisibility(View.VISIBLE);
                        tvNumber.setVisibility(View.GONE);
                    } else {
                        isidno = true;
                        etNumber.setVisibility(View.GONE);
                        tvNumber.setVisibility(View.VISIBLE);
                        tvNumber.setText(idno);
                    }
                    tvCanMoney.setText(body.getList().getMoney());
                    // The same split as the checked branch of the checkbox listener, applied
                    // regardless of the checkbox's current state.
                    yuemoney=Double.parseDouble(body.getList().getMoney());
                    if(yuemoney >= needPayMoney){
                        onlinemoney=0;
                        tvConnectPay.setText(""+0);
                    }else{
                         onlinemoney = needPayMoney -yuemoney;
                        tvConnectPay.setText(""+onlinemoney);
                    }

                } else {
                    // This exact message sends the user to the login screen. Any other message is
                    // only shown as a toast.
                    if (body.getMsg().equals("token has expired")) {
                        navigateTo(LoginActivity.class);
                    } else {
                        Toast.makeText(SurePayPostActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SurePayInfoBean> call, Throwable t) {
                Toast.makeText(SurePayPostActivity.this, t + "", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private boolean isCheckedone;

    /**
     * Gathers the payment request. Each identity field comes from the server value when its flag
     * is set, and from the EditText otherwise. onlinemoney is sent as its double text, for example
     * 70.0 becomes "70.0".
     */
    private void postSurePay() {
        String token = SPConfig.getInstance(this).getToken();
        String articleId = SPConfig.getInstance(this).getArticleId();
        String payMoney = SPConfig.getInstance(this).getPayMoney();
        if (isidno) {
            Payidno = idno;
        } else {
            Payidno = etNumber.getText().toString().trim();
        }
        if (isname) {
            Payname = name;
        } else {
            Payname = etName.getText().toString().trim();
        }
        if (isbankcard) {
            Paybankcard = bankcard;
        } else {
            Paybankcard = etBankCard.getText().toString().trim();
        }

        //线上+e账户支付=总价
        LoginApi.getInstance().postSurePayPost(token, articleId, onlinemoney+"",Payidno, Payname, Paybankcard,
                new Callback<SurePayPostBean>() {
                    @Override
                    public void onResponse(Call<SurePayPostBean> call, Response<SurePayPostBean> response) {
                        SurePayPostBean body = response.body();
                    // On success, the order number is stored before the popup is shown, because
                    // every request in the popup depends on it.
                    if(body.getCode().equals("200")){
                        orderSn=body.getOrder_sn();
                        Toast.makeText(SurePayPostActivity.this, body.getMsg()+"1"+body.getOrder_sn(), Toast.LENGTH_SHORT).show();
                        // The verification popup opens only when some amount is left to pay
                        // online. With 0, only a toast is shown.
                        if(onlinemoney !=0){
                            PopupwindowShow();
                            Toast.makeText(SurePayPostActivity.this, "onlinemoney != 0", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(SurePayPostActivity.this, "onlinemoney == 0", Toast.LENGTH_SHORT).show();

                        }

                    }else{
                        Toast.makeText(SurePayPostActivity.this, body.getCode()+body.getMsg()+"2", Toast.LENGTH_SHORT).show();
                    }
                    }
                    @Override
                    public void onFailure(Call<SurePayPostBean> call, Throwable t) {
                        Toast.makeText(SurePayPostActivity.this, t+"3", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * The countdown seconds, shared by CutdownTask, which decrements it, and by mHandler, which
     * shows it and resets it to 60.
     */
    int time=60;
    private static final int TIME_MINUS = -1;
    private static final int TIME_IS_OUT = -2;
    /**
     * This Handler is created during field initialisation on the main thread, so handleMessage can
     * update tvtime even though CutdownTask runs on another thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_MINUS:   //通过控制TIME_MINUS的消息时间间隔，控制秒数
                    // Shows whatever time holds when the message is handled. The worker thread may
                    // already have decremented it.
                    tvtime.setText("剩余时间(" + time + ")秒");
                    break;

                case TIME_IS_OUT:
                    tvtime.setEnabled(true);
                    tvtime.setText("重新发送");
                    // The value is reset so that the next countdown starts from 60 seconds again.
                    time = 60;
                    break;
            }
        }
    };
    /**
     * Builds and shows the verification popup. The countdown starts as soon as the popup opens,
     * but the code request is only sent when tvtime is tapped. tvtime becomes tappable again only
     * after the countdown ends.
     */
    private void PopupwindowShow(){
        //加载窗体布局的
        View popupView = getLayoutInflater().inflate(R.layout.dialog_loginerror, null);
        tvphone = (TextView) popupView.findViewById(R.id.tv_phone);
        edt = (EditText) popupView.findViewById(R.id.edt);
        tvtime = (TextView) popupView.findViewById(R.id.tv_time);

        tvtime.setText("剩余时间(" + time + ")秒");
        // tvtime stays disabled until the TIME_IS_OUT message re-enables it, which blocks repeat
        // taps during the countdown.
        tvtime.setEnabled(false);
        //创建并启动一个线程
        new Thread(new CutdownTask()) {}.start();

        tvquit = (TextView) popupView.findViewById(R.id.tv_quit);
        tvsure = (TextView) popupView.findViewById(R.id.tv_sure);
        tvtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获得验证码
                tvtime.setText("剩余时间(" + time + ")秒");
                tvtime.setEnabled(false);
                //创建并启动一个线程
                new Thread(new CutdownTask()) {}.start();
                // Requests a code for the current orderSn and restarts the countdown in parallel.
                getCheckCode();
            }
        });
        //取消
        tvquit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        tvsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCode = edt.getText().toString().trim();
                // The entered code is sent, and the popup closes without waiting for the reply.
                sureTopop(UserCode);

                window.dismiss();
            }
        });

        WindowManager wm1 = this.getWindowManager();
        int width1 = wm1.getDefaultDisplay().getWidth();
        int height1 = wm1.getDefaultDisplay().getHeight();

        // 创建PopupWindow对象
        window = new PopupWindow(popupView, width1 - 60, height1 * 2 / 5);
        window.setAnimationStyle(R.style.popup_window_anim);
        // The popup gets a transparent background drawable, together with focusable and
        // outside-touchable.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call sets the mode again, so the resize mode replaces the one set on the previous
        // line.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.update();

        //窗体显示准确位置
        window.showAtLocation(butNext, Gravity.CENTER, 0, 0);
        //背景画面变暗
        backgroundAlpha(.5f);
        //设置对话框消失时背景画面变亮
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full window alpha that was lowered to 0.5 when the popup opened.
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the activity's window (0.0 to 1.0) and adds the dim-behind flag. 0.5 dims
     * the screen while the popup is shown, and 1 restores it.
     */
    public void backgroundAlpha(float bgalpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgalpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 确认支付,提交用户验证码
     */
    private void sureTopop(String UserCode) {
        String token = SPConfig.getInstance(this).getToken();
        // Sends the entered code with orderSn. Only a "200" reply goes on to TopopBack, and any
        // other reply shows its message.
        LoginApi.getInstance().postSureTopup(token, orderSn, UserCode, new Callback<SureTopupBean>() {
            @Override
            public void onResponse(Call<SureTopupBean> call, Response<SureTopupBean> response) {
                SureTopupBean body = response.body();
               if(body.getCode().equals("200")){
                   TopopBack();//后台反馈

               }else{
                   Toast.makeText(SurePayPostActivity.this, body.getMsg().toString(), Toast.LENGTH_SHORT).show();
               }
            }

            @Override
            public void onFailure(Call<SureTopupBean> call, Throwable t) {
                Toast.makeText(SurePayPostActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 后台反馈
     */
    private void TopopBack() {
        String token = SPConfig.getInstance(this).getToken();
        // Reports the result for the same orderSn. Its outcome is only shown as a toast.
        LoginApi.getInstance().postTopupBack(token, orderSn, new Callback<TopupBackBean>() {
            @Override
            public void onResponse(Call<TopupBackBean> call, Response<TopupBackBean> response) {
                TopupBackBean body = response.body();
                if(body.getCode().equals("200")){
                    Toast.makeText(SurePayPostActivity.this, "后台支付成功", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(SurePayPostActivity.this, "后台支付尚未成功"+body.getMsg().toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TopupBackBean> call, Throwable t) {
                Toast.makeText(SurePayPostActivity.this, "后台支付尚未成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        String token = SPConfig.getInstance(this).getToken();
        // The success toast is shown for any response, and the body is not checked.
        LoginApi.getInstance().postTwoYanZen(token, orderSn, new Callback<TwoYanZenBean>() {
            @Override
            public void onResponse(Call<TwoYanZenBean> call, Response<TwoYanZenBean> response) {
                TwoYanZenBean bean = response.body();
                Toast.makeText(SurePayPostActivity.this, "获取验证码成功" + orderSn, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<TwoYanZenBean> call, Throwable t) {
                Log.d("RegisterAccountActivity", "错了" + t);
                Toast.makeText(SurePayPostActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Sleeps for 999 ms, posts TIME_MINUS, then decrements time, until time reaches 0. It then
     * posts TIME_IS_OUT. Starting at 60, that takes about 60 seconds. Every thread started this
     * way decrements the same time field.
     */
    private class CutdownTask implements Runnable {//实现了Runnable接口
        @Override
        public void run() {
            // 倒计时
            while (time > 0) {
                try {
                    Thread.sleep(999);     //一秒减一次
                    mHandler.sendEmptyMessage(TIME_MINUS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                time--;
            }

            mHandler.sendEmptyMessage(TIME_IS_OUT);
        }
    }
}
