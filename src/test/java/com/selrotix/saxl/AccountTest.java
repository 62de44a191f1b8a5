/*
 * Robolectric tests that drive the account screens for registering, logging in, resetting a
 * password, checking fields and logging out against the local backend that AppTest starts. Each
 * test takes a new number from newPhone so accounts never collide, and SMS codes are read from
 * what the backend printed. registerThroughScreen runs the whole registration screen and hands
 * back the number, which logIn and the later steps reuse, so registering must come first. Answers
 * arrive on the main looper, so results are checked through waitForToast or the started intents
 * rather than at once.
 */
package com.selrotix.saxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.ForgetPasswordActivity;
import com.selrotix.saxl.ui.activity.LoginActivity;
import com.selrotix.saxl.ui.activity.MainActivity;
import com.selrotix.saxl.ui.activity.RegisterActivity;
import com.selrotix.saxl.ui.activity.SettingActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Goes through the registration screen and returns the new number; it ends with LoginActivity
     * queued to start and the registration screen finishing.
     */
    private String registerThroughScreen(String name, String password) {
        String phone = newPhone();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_user_phone, phone);
        click(register, R.id.tv_get_sms);
        TextView getSms = register.findViewById(R.id.tv_get_sms);
        // Right after the code request the button shows a 60-second countdown and is disabled.
        assertEquals("剩余时间(60)秒", getSms.getText().toString());
        assertFalse(getSms.isEnabled());
        waitForToast("获取验证码成功");
        // The code is the one the backend printed for this number, so the request must have been
        // answered first.
        type(register, R.id.et_user_code, printedCode(phone));
        type(register, R.id.et_name, name);
        type(register, R.id.et_password, password);
        click(register, R.id.login);
        waitForToast("注册成功");
        assertEquals(LoginActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        assertTrue(register.isFinishing());
        return phone;
    }

    /**
     * Fills in and submits the login form without waiting; callers wait for the toast they expect.
     */
    private LoginActivity logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_user_phone, phone);
        // On the login screen the password goes in the field with id et_user_code.
        type(login, R.id.et_user_code, password);
        click(login, R.id.login);
        return login;
    }

    @Test
    public void registerThenLogInOpensMainWithTheUserId() {
        String phone = registerThroughScreen("阿明", "pass1");
        LoginActivity login = logIn(phone, "pass1");
        waitForToast("登录成功");
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        SPConfig sp = SPConfig.getInstance(login);
        // The UserId extra passed to the main screen must match the user stored by the login.
        assertEquals(sp.getLoginInfo().getUser().getId(), main.getStringExtra("UserId"));
        assertEquals("阿明", sp.getLoginInfo().getUser().getName());
        assertFalse(sp.getToken().isEmpty());
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        String phone = registerThroughScreen("小红", "old");
        LoginActivity login = start(LoginActivity.class);
        View link = login.findViewById(R.id.tv_forget_password);
        // Checks that the link has been laid out, since its centre is computed from its size and
        // position.
        assertTrue(link.getWidth() > 0 && link.getHeight() > 0);
        int[] at = new int[2];
        // Window coordinates match what the decor view expects for dispatched touches.
        link.getLocationInWindow(at);
        float x = at[0] + link.getWidth() / 2f;
        float y = at[1] + link.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, go through normal touch dispatch to the
        // link.
        login.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        login.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click posted by the up event, so the screen is started before nextStarted is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = nextStarted(login);
        assertEquals(ForgetPasswordActivity.class.getName(), opened.getComponent().getClassName());
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, opened);
        type(forget, R.id.et_user_phone, phone);
        click(forget, R.id.tv_get_sms);
        waitForToast("获取验证码成功");
        // Codes for the password reset are printed under the number followed by " (type 2)", which
        // is the key printedCode searches for.
        type(forget, R.id.et_user_code, printedCode(phone + " (type 2)"));
        type(forget, R.id.et_password, "new");
        click(forget, R.id.login);
        waitForToast("密码修改成功");
        assertEquals(LoginActivity.class.getName(), nextStarted(forget).getComponent().getClassName());
        // After the reset, the old password must be refused and the new one accepted.
        logIn(phone, "old");
        waitForToast("密码错误");
        logIn(phone, "new");
        waitForToast("登录成功");
    }

    @Test
    public void backendRefusesWrongCodeDuplicateAndWrongPassword() {
        String phone = registerThroughScreen("老王", "pw");
        RegisterActivity again = start(RegisterActivity.class);
        type(again, R.id.et_user_phone, phone);
        click(again, R.id.tv_get_sms);
        // A second registration with the same number is refused when the code is requested; the
        // toast text is matched in full.
        waitForToast("0该手机号已注册");

        String other = newPhone();
        RegisterActivity wrongCode = start(RegisterActivity.class);
        type(wrongCode, R.id.et_user_phone, other);
        click(wrongCode, R.id.tv_get_sms);
        waitForToast("获取验证码成功");
        String code = printedCode(other);
        // Picks a code that surely differs from the printed one: 111111 if the printed code is
        // 000000, otherwise 000000.
        type(wrongCode, R.id.et_user_code, code.equals("000000") ? "111111" : "000000");
        type(wrongCode, R.id.et_password, "pw");
        click(wrongCode, R.id.login);
        waitForToast("验证码错误");
        // A refused registration starts no screen.
        assertNull(nextStarted(wrongCode));

        logIn(phone, "wrong");
        waitForToast("密码错误");
        logIn(newPhone(), "pw");
        waitForToast("该手机号未注册");
    }

    @Test
    public void screensCheckTheirFieldsBeforeSending() {
        RegisterActivity register = start(RegisterActivity.class);
        // Field checks run before any request, so each toast is read at once instead of waited
        // for.
        click(register, R.id.tv_get_sms);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_user_phone, "12345");
        click(register, R.id.tv_get_sms);
        assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
        // A malformed number does not start the countdown, so the button stays enabled.
        assertTrue(((TextView) register.findViewById(R.id.tv_get_sms)).isEnabled());
        type(register, R.id.et_user_phone, newPhone());
        click(register, R.id.login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_user_code, "123456");
        click(register, R.id.login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_user_phone, newPhone());
        click(login, R.id.login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
    }

    @Test
    public void httpErrorsGoWhereNetworkFailuresGo() throws Exception {
        // A logged-in user whose info has been fetched through the "my" tab is needed before the
        // settings screen can log out.
        loggedIn("服务器出错时");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_my);
        waitUntil(() -> SPConfig.getInstance(main).getUserInfo() != null);
        String phone = newPhone();
        // With the path "", every call under /api/ gets HTTP 500 until the block closes.
        try (AutoCloseable error = httpError("")) {
            // afterAnswers waits until the backend has answered the call and the app has handled
            // it, so each step sees the previous failure handled.
            afterAnswers(() -> logIn(phone, "pw"));
            RegisterActivity register = start(RegisterActivity.class);
            type(register, R.id.et_user_phone, phone);
            afterAnswers(() -> click(register, R.id.tv_get_sms));
            type(register, R.id.et_user_code, "123456");
            type(register, R.id.et_name, "出错");
            type(register, R.id.et_password, "pw");
            afterAnswers(() -> click(register, R.id.login));
            ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
            type(forget, R.id.et_user_phone, phone);
            afterAnswers(() -> click(forget, R.id.tv_get_sms));
            // The failed code request on the password screen ends in a failure toast.
            assertEquals("获取验证码失败", ShadowToast.getTextOfLatestToast());
            type(forget, R.id.et_user_code, "123456");
            type(forget, R.id.et_password, "pw");
            afterAnswers(() -> click(forget, R.id.login));
            assertNull(nextStarted(forget));
            SettingActivity setting = start(SettingActivity.class);
            click(setting, R.id.ll_quit);
            // Confirming logout under the error must not move on to the login screen.
            afterAnswers(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
            assertNull(nextStarted(setting));
        }
        // Counts the log lines under that tag that carry the 500; four of the failed calls in this
        // test must have been logged there.
        long reported = ShadowLog.getLogsForTag("RegisterAccountActivity").stream().filter(log -> log.msg.contains("HTTP 500")).count();
        assertEquals(4, reported);
    }

    @Test
    public void qqAndWeiboAnswerThroughTheirListeners() {
        LoginActivity login = start(LoginActivity.class);
        // The two third-party login buttons end in their failure toasts, read at once after the
        // click.
        click(login, R.id.but_qq);
        assertEquals("QQ登录失败", ShadowToast.getTextOfLatestToast());
        click(login, R.id.but_weibo);
        assertEquals("微博登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutEndsTheTokenAndGoesToLogin() throws Exception {
        loggedIn("要退出的人");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_my);
        waitUntil(() -> SPConfig.getInstance(main).getUserInfo() != null);
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.ll_quit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("退出登录成功");
        Intent next = nextStarted(setting);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is opened with the clear-task flag, so no earlier screen stays behind
        // it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A user/info call with the token SPConfig still holds must answer with "-1", showing that
        // the backend has ended that token.
        assertTrue(post("user/info", "token", SPConfig.getInstance(setting).getToken(), "user_id", "").contains("\"-1\""));
    }
}
