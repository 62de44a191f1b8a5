/*
 * Drives the profile side of the app under Robolectric against the backend AppTest starts: the My
 * tab, profile editing, another user's page with follow and unfollow, the four lists under the My
 * tab, and how they handle HTTP errors and paging. Each test first builds its data by posting
 * straight to the backend. It then starts screens, taps and pulls them, and waits on the main
 * looper for the answers. loggedIn saves each new user's token in SPConfig, so the app acts as the
 * account logged in last unless a test saves another token afterwards.
 */
package com.selrotix.saxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selrotix.saxl.bean.LoginBean;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.AttentionActivity;
import com.selrotix.saxl.ui.activity.FansActivity;
import com.selrotix.saxl.ui.activity.LoginActivity;
import com.selrotix.saxl.ui.activity.MainActivity;
import com.selrotix.saxl.ui.activity.SettingActivity;
import com.selrotix.saxl.ui.activity.UserActivity;
import com.selrotix.saxl.ui.fragment.CollectFragment;
import com.selrotix.saxl.ui.fragment.MyFragment;
import com.selrotix.saxl.ui.widget.WheelView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyTest extends AppTest {

    /**
     * Popups are looked up on the application's shadow, so callers ask right after the tap that
     * opens one; if no new popup was shown, an earlier one comes back.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** MainActivity as LoginActivity starts it, on the My tab once the profile has arrived. */
    private static MyFragment myTab(LoginBean user) {
        // HomeFragment is the first fragment from launch, so the one shown by tv_my is expected at
        // index 1. Waiting for the name means the profile has been answered, so callers can read
        // counts and lists at once.
        Intent intent = new Intent().putExtra("UserId", user.getUser().getId());
        MainActivity main = start(MainActivity.class, intent);
        click(main, R.id.tv_my);
        MyFragment my = (MyFragment) main.getSupportFragmentManager().getFragments().get(1);
        waitUntil(() -> text(my.getView(), R.id.tv_name).equals(user.getUser().getName()));
        return my;
    }

    @Test
    public void myTabWithoutLoginGoesToLogin() {
        // No token is saved in this test, so the My tab is expected to finish MainActivity and
        // start LoginActivity.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_my);
        waitUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void myTabShowsProfileCountsAndItsTabs() throws Exception {
        LoginBean me = loggedIn("我自己");
        LoginBean fan = loggedIn("粉丝甲");
        // With type 1 the fan follows me, which gives the expected counts of 0 follows and 1 fan.
        post("user/follow", "token", fan.getToken(), "user_id", me.getUser().getId(), "type", "1");
        // loggedIn("粉丝甲") saved the fan's token last; saving me's token again makes the app act as
        // the profile owner.
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).saveToken(me.getToken());
        MyFragment my = myTab(me);
        View root = my.getView();
        // No signature was ever set for this account, so the placeholder text is expected.
        assertEquals("暂无个性签名", text(root, R.id.tv_signature));
        assertEquals("0 关注", text(root, R.id.tv_attention));
        assertEquals("1 粉丝", text(root, R.id.tv_fans));
        assertEquals(View.GONE, root.findViewById(R.id.iv_staye).getVisibility());
        ViewPager pager = root.findViewById(R.id.viewpager);
        // Page index 3 is the collections list, the same page that CollectFragment fills in
        // fourListsShowWhatTheUserDidAndUncollect.
        assertEquals("收藏", pager.getAdapter().getPageTitle(3).toString());
        // The fans screen is told whose fans to list through the UserId extra, which must carry
        // me's id.
        tap(root.findViewById(R.id.tv_fans));
        Intent fans = nextStarted(my.getActivity());
        assertEquals(FansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(me.getUser().getId(), fans.getStringExtra("UserId"));
        tap(root.findViewById(R.id.rl_setting));
        assertEquals(SettingActivity.class.getName(), nextStarted(my.getActivity()).getComponent().getClassName());
    }

    @Test
    public void editProfileSavesNameSexAddressTagsAndAvatar() throws Exception {
        LoginBean me = loggedIn("改名前");
        // The My tab is shown first so the profile has arrived before SettingActivity opens; its
        // name field is expected to hold the name given at registration.
        myTab(me);
        SettingActivity setting = start(SettingActivity.class);
        assertEquals("改名前", text(setting, R.id.et_setting_name));
        type(setting, R.id.et_setting_name, "改名后");
        type(setting, R.id.et_my_style, "天天向上");
        click(setting, R.id.tv_sex);
        // Choosing but_gail shows 女 here and is saved as sex "2", as the final profile check
        // expects.
        tap(latestPopup().getContentView().findViewById(R.id.but_gail));
        assertEquals("女", text(setting, R.id.tv_sex));
        // Tags are stored by position: tv_one and tv_four become indexes 0 and 3, shown joined as
        // 读书健身 and saved as ["0","3"].
        click(setting, R.id.tv_one);
        click(setting, R.id.tv_four);
        assertEquals("读书健身", text(setting, R.id.tv_label_two));

        click(setting, R.id.tv_address);
        PopupWindow picker = latestPopup();
        WheelView province = picker.getContentView().findViewById(R.id.wv_province);
        WheelView city = picker.getContentView().findViewById(R.id.wv_city);
        // The province wheel starts on item 1. One row's height is measured from item 0 at the
        // wheel's width. A tap that far below the wheel's centre lands on the next row, so the
        // province moves from 1 to 2 and the city wheel is refilled with two cities.
        assertEquals(1, province.getCurrentItem());
        View item = province.getViewAdapter().getItem(0, null, (ViewGroup) picker.getContentView());
        item.measure(View.MeasureSpec.makeMeasureSpec(province.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        tapAt(province, province.getHeight() / 2f + item.getMeasuredHeight());
        assertEquals(2, province.getCurrentItem());
        assertEquals(2, city.getViewAdapter().getItemsCount());
        // The same one-row offset on the city wheel picks the city after the current one before
        // the address is confirmed.
        tapAt(city, city.getHeight() / 2f + item.getMeasuredHeight());
        tap(picker.getContentView().findViewById(R.id.btn_sure));
        assertEquals("广东深圳福田区", text(setting, R.id.tv_address));

        click(setting, R.id.tv_more_head);
        // The avatar takes two result round trips: the picker returns a content Uri, which leads
        // to a CROP request, and the crop returns a 300 by 300 bitmap in the data extra.
        tap(latestPopup().getContentView().findViewById(R.id.layout_photo));
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, cropped);
        // The private avatar field is polled until it holds a path under /files/, showing the
        // upload has been answered; save is tapped only after that.
        java.lang.reflect.Field avatar = SettingActivity.class.getDeclaredField("avatar");
        avatar.setAccessible(true);
        waitUntil(() -> {
            try {
                return String.valueOf(avatar.get(setting)).contains("/files/");
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        click(setting, R.id.iv_save);
        waitForToast("保存成功");
        assertEquals(MainActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        // The profile is read back with me's token and an empty user_id, and must show every
        // edited field as the backend stored it.
        String profile = post("user/info", "token", me.getToken(), "user_id", "");
        assertTrue(profile, profile.contains("\"name\":\"改名后\"") && profile.contains("\"sex\":\"2\"")
                && profile.contains("\"site\":\"广东深圳福田区\"") && profile.contains("\"sign\":\"天天向上\"")
                && profile.contains("\"tag\":[\"0\",\"3\"]") && profile.contains("/files/avatar"));
    }

    /**
     * Down and up land at the same point 50 ms apart with no move between them, so the wheel gets
     * a tap rather than a drag; x stays at 10 pixels from the left edge.
     */
    private static void tapAt(View view, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void anotherUsersProfileFollowsAndListsFollowsAndFans() throws Exception {
        // me logs in last, so the app acts as 看客 while viewing 别人's profile.
        LoginBean other = loggedIn("别人");
        LoginBean me = loggedIn("看客");
        UserActivity user = start(UserActivity.class, new Intent().putExtra("UserId", other.getUser().getId()));
        waitUntil(() -> text(user, R.id.tv_name).equals("别人"));
        TabLayout tabs = user.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("话题", tabs.getTabAt(1).getText().toString());
        assertEquals("加关注", text(user, R.id.tv_add_attention));
        // The follow must raise the fan count to 1 and switch the button text to 已关注.
        click(user, R.id.tv_add_attention);
        waitUntil(() -> text(user, R.id.tv_fans).equals("1 粉丝"));
        assertEquals("已关注", text(user, R.id.tv_add_attention));

        FansActivity fans = start(FansActivity.class, new Intent().putExtra("UserId", other.getUser().getId()));
        RecyclerView fanList = fans.findViewById(R.id.rv);
        waitUntil(() -> fanList.getChildCount() == 1);
        assertEquals("看客", text(fanList.getChildAt(0), R.id.tv_name));
        // Tapping a fan opens that fan's profile; only the UserId extra of the started intent is
        // checked.
        tap(fanList.getChildAt(0));
        assertEquals(me.getUser().getId(), nextStarted(fans).getStringExtra("UserId"));
        // A negative dy drags up to load more. With a single fan there is no next page, so the
        // list answers with the 到底了 toast.
        pull(fans.findViewById(R.id.springview), -200);
        assertEquals("到底了", ShadowToast.getTextOfLatestToast());

        AttentionActivity follows = start(AttentionActivity.class, new Intent().putExtra("UserId", me.getUser().getId()));
        RecyclerView followList = follows.findViewById(R.id.rv);
        waitUntil(() -> followList.getChildCount() == 1);
        assertEquals("别人", text(followList.getChildAt(0), R.id.tv_name));

        // The first UserActivity is still running, so the unfollow goes through it and the count
        // drops back to 0 粉丝.
        click(user, R.id.tv_add_attention);
        waitUntil(() -> text(user, R.id.tv_fans).equals("0 粉丝"));
        assertEquals("加关注", text(user, R.id.tv_add_attention));
        assertEquals(UserActivity.class, user.getClass());
    }

    @Test
    public void fourListsShowWhatTheUserDidAndUncollect() throws Exception {
        LoginBean me = loggedIn("列表主人");
        // The article, a reply to it and a collect of it give each of the four lists one row.
        String id = article(me, "2", "定投一年的感受");
        post("reply/create", "token", me.getToken(), "article_id", id, "content", "补充一句", "reply_id", "0");
        post("collect", "token", me.getToken(), "article_id", id, "type", "1");
        MyFragment my = myTab(me);
        ViewPager pager = my.getView().findViewById(R.id.viewpager);
        // Pages 0, 1 and 3 show the article's title, and page 2 shows the reply text. Title and
        // detail are joined because a row may carry the text in either view.
        String[] expected = {"定投一年的感受", "定投一年的感受", "补充一句", "定投一年的感受"};
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            // instantiateItem hands back the page's fragment, which may not have a view yet, hence
            // the wait for both a view and a first row.
            Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            waitUntil(() -> fragment.getView() != null && ((RecyclerView) fragment.getView().findViewById(R.id.rv)).getChildCount() > 0);
            RecyclerView rv = fragment.getView().findViewById(R.id.rv);
            String shown = text(rv.getChildAt(0), R.id.tv_title) + text(rv.getChildAt(0), R.id.tv_detail);
            assertTrue(page + ": " + shown, shown.contains(expected[page]));
            // The toast is cleared so that 到底了 can only come from this page's pull. Scrolling by
            // 10000 pixels first puts the list at its end, so the pull up asks for the next page.
            ShadowToast.reset();
            rv.scrollBy(0, 10000);
            pull(fragment.getView().findViewById(R.id.springview), -200);
            assertEquals(page + ": one page only", "到底了", ShadowToast.getTextOfLatestToast());
        }
        CollectFragment collect = (CollectFragment) pager.getAdapter().instantiateItem(pager, 3);
        RecyclerView rv = collect.getView().findViewById(R.id.rv);
        // Uncollecting takes two taps: the row's icon opens a popup, and its ll_quit_collect entry
        // confirms.
        tap(rv.getChildAt(0).findViewById(R.id.iv_qiut_collect));
        tap(latestPopup().getContentView().findViewById(R.id.ll_quit_collect));
        // findText only needs the empty view to exist as a direct child, so it is found while
        // still hidden; the wait then covers the backend's answer.
        View empty = findText((ViewGroup) collect.getView(), "暂无数据");
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void httpErrorsLeaveTheProfileScreensStanding() throws Exception {
        LoginBean other = loggedIn("出错时的别人");
        LoginBean me = loggedIn("出错时的我");
        article(me, "2", "出错前的帖子");
        MyFragment my = myTab(me);
        ViewPager pager = my.getView().findViewById(R.id.viewpager);
        Intent profile = new Intent().putExtra("UserId", other.getUser().getId());
        // An empty path registers the context /api/, so the screens' calls get HTTP 500 until the
        // block closes.
        try (AutoCloseable error = httpError("")) {
            for (int page = 0; page < 4; page++) {
                pager.setCurrentItem(page);
                Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
                waitUntil(() -> fragment.getView() != null);
                // A positive dy pulls down to refresh, so each list reloads into the error, and
                // afterAnswers waits for the backend's answer before moving to the next page.
                afterAnswers(() -> pull(fragment.getView().findViewById(R.id.springview), 200));
            }
            // startAnswered lets the profile's first calls fail before the follow is tapped; the
            // reset then leaves only the follow's toast to check.
            UserActivity user = startAnswered(UserActivity.class, profile);
            ShadowToast.reset();
            click(user, R.id.tv_add_attention);
            waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("HTTP 500"));
            ShadowToast.reset();
            startAnswered(AttentionActivity.class, profile);
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("HTTP 500"));
            ShadowToast.reset();
            startAnswered(FansActivity.class, profile);
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("HTTP 500"));
            SettingActivity setting = start(SettingActivity.class);
            // A failed save must leave SettingActivity in place, with no activity started.
            afterAnswers(() -> click(setting, R.id.iv_save));
            assertNull(nextStarted(setting));
        }
    }

    @Test
    public void nextProfilePagesAnsweredWithAnHttpErrorComeOnTheNextPull() throws Exception {
        LoginBean me = loggedIn("列表翻页出错");
        // Each list gets eleven rows, one more than the ten that pullUpIntoAnHttpErrorThenAgain
        // waits for, so every list has a further page to bring in once the failed pull is
        // repeated.
        for (int i = 0; i < 11; i++) {
            LoginBean followed = loggedIn("被关注" + i);
            post("user/follow", "token", me.getToken(), "user_id", followed.getUser().getId(), "type", "1");
            String id = article(me, "2", "我的第" + i + "篇");
            post("reply/create", "token", me.getToken(), "article_id", id, "content", "我的第" + i + "条回复", "reply_id", "0");
            post("collect", "token", me.getToken(), "article_id", id, "type", "1");
        }
        // Each loggedIn in the loop saved the followed user's token last, so me's token is saved
        // again before the screens load.
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).saveToken(me.getToken());
        MyFragment my = myTab(me);
        ViewPager pager = my.getView().findViewById(R.id.viewpager);
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            waitUntil(() -> fragment.getView() != null);
            pullUpIntoAnHttpErrorThenAgain(fragment.getView());
        }
        AttentionActivity follows = start(AttentionActivity.class, new Intent().putExtra("UserId", me.getUser().getId()));
        // The follows screen is passed as its decor view because the helper looks up rv and
        // springview under the root it is given.
        pullUpIntoAnHttpErrorThenAgain(follows.getWindow().getDecorView());
    }

    /**
     * Only direct children of group are searched, and the first TextView whose text equals text is
     * returned; when none matches, the test fails.
     */
    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && ((android.widget.TextView) child).getText().toString().equals(text)) {
                return child;
            }
        }
        throw new AssertionError("no view shows " + text);
    }
}
