/*
 * Robolectric tests for the article screen, its reply floors, the share popup and the payment
 * screen. Each test first seeds data straight to the backend through loggedIn, article and post,
 * then opens the screens and waits on the main looper for the answers. The last loggedIn call
 * writes its token into SPConfig, so that user becomes the one using the app, which lets a test
 * act as a reader of another user's article. The screens take their article, reply, board and
 * payment amount from SPConfig, so open saves the article id before starting MainBodyActivity, and
 * tapping into a floor stores the reply id for FloorActivity.
 */
package com.selrotix.saxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrotix.saxl.bean.LoginBean;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.FloorActivity;
import com.selrotix.saxl.ui.activity.LoginActivity;
import com.selrotix.saxl.ui.activity.MainBodyActivity;
import com.selrotix.saxl.ui.activity.PlateActivity;
import com.selrotix.saxl.ui.activity.SurePayPostActivity;
import com.selrotix.saxl.ui.activity.UserActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTest {

    /**
     * The drawable resource the ImageView was last set from, through its Robolectric shadow, so
     * icon state can be compared with R.drawable ids.
     */
    private static int drawable(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Stores the article id where MainBodyActivity reads it, starts the screen and waits until the
     * title has loaded.
     */
    private MainBodyActivity open(String articleId) {
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).saveArticleId(articleId);
        MainBodyActivity body = start(MainBodyActivity.class);
        waitUntil(() -> text(body, R.id.tv_head).length() > 0);
        return body;
    }

    @Test
    public void articleVotesCollectsRepliesAndOpensAuthorBoardAndFloor() throws Exception {
        // The author posts the article; loggedIn for the reader then replaces the stored login, so
        // the screen is used as the reader.
        LoginBean author = loggedIn("作者");
        String id = article(author, "7", "求职经验分享");
        LoginBean reader = loggedIn("读者");
        MainBodyActivity body = open(id);
        assertEquals("求职经验分享", text(body, R.id.tv_head));
        assertEquals("作者", text(body, R.id.tv_user_name));
        // Board "7" is shown under that name.
        assertEquals("职场", text(body, R.id.tv_address));
        // The article body is loaded into the WebView from the backend's article/info URL for this
        // id.
        assertEquals(BACKEND.url() + "article/info?article_id=" + id, shadowOf((WebView) body.findViewById(R.id.native_web)).getLastLoadedUrl());
        // The price button is hidden for an article with no price.
        assertEquals(View.GONE, body.findViewById(R.id.tv_ipone).getVisibility());

        click(body, R.id.iv_like);
        waitUntil(() -> text(body, R.id.tv_like_number).equals("1"));
        // After a like, the iv_attention image turns red.
        assertEquals(R.drawable.like_red_little, drawable(body, R.id.iv_attention));
        // Tapping iv_attention takes the like back, bringing the count to 0 and the grey icon.
        click(body, R.id.iv_attention);
        waitUntil(() -> text(body, R.id.tv_like_number).equals("0"));
        assertEquals(R.drawable.like_gary, drawable(body, R.id.iv_attention));

        click(body, R.id.iv_collect);
        // Collecting and then uncollecting swaps the icon each time, once the backend answers.
        waitUntil(() -> drawable(body, R.id.iv_collect) == R.drawable.collect_red);
        click(body, R.id.iv_collect);
        waitUntil(() -> drawable(body, R.id.iv_collect) == R.drawable.collect_gary);

        click(body, R.id.tv_sure);
        assertEquals("文章回复不能为空", ShadowToast.getTextOfLatestToast());
        // On this screen the reply text goes in the view with id rl_setting.
        type(body, R.id.rl_setting, "写得好");
        click(body, R.id.tv_sure);
        RecyclerView replies = body.findViewById(R.id.rv);
        waitUntil(() -> replies.getChildCount() == 1);
        assertEquals("1", text(body.findViewById(R.id.ll_three_bottow), R.id.tv_comment_number));
        assertEquals("写得好", text(replies.getChildAt(0), R.id.tv_collect_detail));
        // The first reply is numbered floor 1 in its row.
        assertEquals("1楼", text(replies.getChildAt(0), R.id.tv_tower_number));

        // The avatar in a reply row opens the profile of that reply's writer, here the reader.
        tap(replies.getChildAt(0).findViewById(R.id.iv_logo));
        Intent profile = nextStarted(body);
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(reader.getUser().getId(), profile.getStringExtra("UserId"));
        // The avatar in the article header opens the author's profile.
        click(body, R.id.iv_logo);
        assertEquals(author.getUser().getId(), nextStarted(body).getStringExtra("UserId"));
        // Opening the board stores its id for PlateActivity.
        click(body, R.id.rl_plate);
        assertEquals("7", SPConfig.getInstance(body).getCategoryId());
        assertEquals(PlateActivity.class.getName(), nextStarted(body).getComponent().getClassName());
        // Tapping the row itself opens the floor and stores its reply id.
        tap(replies.getChildAt(0));
        assertEquals(FloorActivity.class.getName(), nextStarted(body).getComponent().getClassName());
        assertNotNull(SPConfig.getInstance(body).getReplyId());
    }

    @Test
    public void repliesPastTheFirstPageShowAndOpenTheTappedFloor() throws Exception {
        LoginBean author = loggedIn("十二楼");
        String id = article(author, "5", "盖到十二楼");
        // Twelve replies are more than the first page of ten, so a second page is needed.
        for (int i = 1; i <= 12; i++) {
            post("reply/create", "token", author.getToken(), "article_id", id, "content", "第" + i + "楼的话", "reply_id", "0");
        }
        MainBodyActivity body = open(id);
        RecyclerView replies = body.findViewById(R.id.rv);
        // The first page holds ten rows.
        waitUntil(() -> replies.getAdapter().getItemCount() == 10);
        // The replies sit in a scroll view under the article; scroll it to its end, then pull up.
        ((View) replies.getParent().getParent()).scrollTo(0, 100000);
        // Dragging up by 200 px at the end of the list loads the next page, bringing all twelve.
        pull(body.findViewById(R.id.springview), -200);
        waitUntil(() -> replies.getAdapter().getItemCount() == 12);
        // Position 2 is on the first page and position 11 on the second; reply n sits at position
        // n - 1.
        for (int position : new int[]{2, 11}) {
            View row = replies.findViewHolderForAdapterPosition(position).itemView;
            assertEquals("第" + (position + 1) + "楼的话", text(row, R.id.tv_collect_detail));
            tap(row);
            assertEquals(FloorActivity.class.getName(), nextStarted(body).getComponent().getClassName());
            // The floor screen shows the reply whose row was tapped.
            FloorActivity floor = start(FloorActivity.class);
            waitForText(floor.findViewById(R.id.tv_collect_detail), "第" + (position + 1) + "楼的话");
        }
    }

    @Test
    public void httpErrorsLeaveTheArticleAndItsFloorStanding() throws Exception {
        LoginBean author = loggedIn("出错的楼主");
        String id = article(author, "4", "服务器出错那天");
        post("reply/create", "token", author.getToken(), "article_id", id, "content", "沙发", "reply_id", "0");
        // A second login makes a reader the current user, so the author's reply is read by someone
        // else.
        loggedIn("出错的读者");
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).saveArticleId(id);
        try (AutoCloseable error = httpError("")) {
            // startAnswered waits until the failed first calls are handled, so the screen has no
            // article data loaded.
            MainBodyActivity unloaded = startAnswered(MainBodyActivity.class, new Intent());
            // With nothing loaded, the actions, the author avatar and the board link must not
            // start any screen.
            for (int tapped : new int[]{R.id.iv_like, R.id.iv_attention, R.id.iv_collect, R.id.iv_logo, R.id.rl_plate}) {
                click(unloaded, tapped);
            }
            // No profile or board screen was started by those taps.
            assertNull(nextStarted(unloaded));
        }
        MainBodyActivity body = open(id);
        RecyclerView replies = body.findViewById(R.id.rv);
        waitUntil(() -> replies.getChildCount() == 1);
        tap(replies.getChildAt(0));
        assertEquals(FloorActivity.class.getName(), nextStarted(body).getComponent().getClassName());
        // Once loaded, the article stays usable while later calls fail.
        try (AutoCloseable error = httpError("")) {
            afterAnswers(() -> click(body, R.id.iv_collect));
            afterAnswers(() -> click(body, R.id.iv_attention));
            type(body, R.id.rl_setting, "还在吗");
            afterAnswers(() -> click(body, R.id.tv_sure));
            // Dragging down by 200 px asks for a refresh, which fails here.
            afterAnswers(() -> pull(body.findViewById(R.id.springview), 200));
            // The author avatar still opens the author loaded before the errors.
            click(body, R.id.iv_logo);
            assertEquals(author.getUser().getId(), nextStarted(body).getStringExtra("UserId"));
            // A floor screen started while all calls fail has no reply loaded, so its avatar and
            // like taps open nothing.
            FloorActivity unloaded = startAnswered(FloorActivity.class, new Intent());
            click(unloaded, R.id.iv_logo);
            click(unloaded, R.id.iv_like);
            assertNull(nextStarted(unloaded));
        }
        FloorActivity floor = start(FloorActivity.class);
        waitUntil(() -> text(floor, R.id.tv_collect_detail).equals("沙发"));
        // The loaded floor keeps its author through failed likes, replies and refreshes.
        try (AutoCloseable error = httpError("")) {
            afterAnswers(() -> click(floor, R.id.iv_like));
            type(floor, R.id.rl_setting, "顶");
            afterAnswers(() -> click(floor, R.id.tv_sure));
            afterAnswers(() -> pull(floor.findViewById(R.id.springview), 200));
            click(floor, R.id.iv_logo);
            assertEquals(author.getUser().getId(), nextStarted(floor).getStringExtra("UserId"));
        }
    }

    @Test
    public void floorVotesAndTakesReplies() throws Exception {
        LoginBean author = loggedIn("楼主");
        String id = article(author, "4", "今晚吃什么");
        post("reply/create", "token", author.getToken(), "article_id", id, "content", "火锅", "reply_id", "0");
        // A second login makes the floor's reader a user other than its author.
        loggedIn("楼层读者");
        MainBodyActivity body = open(id);
        RecyclerView replies = body.findViewById(R.id.rv);
        waitUntil(() -> replies.getChildCount() == 1);
        tap(replies.getChildAt(0));

        FloorActivity floor = start(FloorActivity.class);
        waitUntil(() -> text(floor, R.id.tv_collect_detail).equals("火锅"));
        assertEquals("楼主", text(floor, R.id.tv_name));
        // The floor screen shows the author's name and the floor number.
        assertEquals("1楼", text(floor, R.id.tv_floor));
        click(floor, R.id.iv_like);
        waitUntil(() -> text(floor, R.id.tv_like_number).equals("1"));
        // On the floor screen the like image is iv_like itself.
        assertEquals(R.drawable.like_red_little, drawable(floor, R.id.iv_like));
        click(floor, R.id.tv_sure);
        // The floor's empty-reply toast differs from the article's.
        assertEquals("回复不能为空", ShadowToast.getTextOfLatestToast());
        type(floor, R.id.rl_setting, "加一");
        click(floor, R.id.tv_sure);
        RecyclerView subs = floor.findViewById(R.id.rv);
        waitUntil(() -> subs.getChildCount() == 1);
        assertEquals("加一", text(subs.getChildAt(0), R.id.tv_content));
        assertEquals("1", text(floor, R.id.tv_comment_number));
        // The input is cleared once the reply is posted.
        assertEquals("", text(floor, R.id.rl_setting));

        MainBodyActivity again = open(id);
        RecyclerView list = again.findViewById(R.id.rv);
        waitUntil(() -> list.getChildCount() == 1);
        // Back on the article, the reply row shows the first answer on the floor as the name, two
        // spaces and the text.
        assertEquals("楼层读者  加一", text(list.getChildAt(0), R.id.tv_one_floor));
        // With only one answer, the second answer line is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_two_floor).getVisibility());
    }

    @Test
    public void shareOpensThePopupAndReportsTheMissingApp() throws Exception {
        LoginBean author = loggedIn("分享者");
        MainBodyActivity body = open(article(author, "5", "西湖游记"));
        // The share button opens the share popup.
        click(body, R.id.iv_share_botten);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Tapping the option ll_two ends in a failure toast that begins with the text checked
        // below.
        tap(popup.getContentView().findViewById(R.id.ll_two));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("WEIXIN 分享失败啦"));
        // The popup closes after the option is chosen.
        assertTrue(!popup.isShowing());
        // The second share button, iv_share, opens the popup as well.
        click(body, R.id.iv_share);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void pricedArticleOpensPaymentWhichStaysUnpaid() throws Exception {
        loggedIn("买家");
        // Article 102 is priced on the backend, so the price button is visible.
        MainBodyActivity body = open("102");
        assertEquals(View.VISIBLE, body.findViewById(R.id.tv_ipone).getVisibility());
        click(body, R.id.tv_ipone);
        assertEquals(SurePayPostActivity.class.getName(), nextStarted(body).getComponent().getClassName());
        // The price is stored in SPConfig for the payment screen.
        assertEquals("5", SPConfig.getInstance(body).getPayMoney());

        SurePayPostActivity pay = start(SurePayPostActivity.class);
        // The balance of 0 shows once the account answer has arrived.
        waitUntil(() -> text(pay, R.id.tv_can_money).equals("0"));
        assertEquals("5", text(pay, R.id.tv_bid_money));
        // The amount to pay is shown with one decimal place.
        assertEquals("5.0", text(pay, R.id.tv_connect_pay));
        type(pay, R.id.et_name, "张三");
        type(pay, R.id.et_number, "110101199001011234");
        type(pay, R.id.et_bank_card, "6222020200112233445");
        click(pay, R.id.but_next);
        // Submitting the name, ID number and card leads to an SMS popup.
        PopupWindow sms = waitForPopup();
        String token = SPConfig.getInstance(pay).getToken();
        // The card number is already saved on the backend before the SMS code is confirmed.
        assertTrue(post("user/account", "token", token).contains("\"bank_card\":\"6222020200112233445\""));
        ((TextView) sms.getContentView().findViewById(R.id.edt)).setText(printedCode("payment SMS code for order SN"));
        tap(sms.getContentView().findViewById(R.id.tv_sure));
        // Confirming with the printed code ends in a toast saying that the bank has not yet
        // confirmed the payment.
        waitForToast("后台支付尚未成功银行未确认支付");
        MainBodyActivity after = open("102");
        // The unpaid article still shows its price button.
        assertEquals(View.VISIBLE, after.findViewById(R.id.tv_ipone).getVisibility());
    }

    private static PopupWindow waitForPopup() {
        // The latest popup is checked for both being present and showing, since an earlier popup
        // may stay as the latest until a new one opens.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void expiredTokenGoesToLogin() throws Exception {
        LoginBean author = loggedIn("过期");
        String id = article(author, "1", "过期测试");
        // Replaces the stored token with one the backend does not know.
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).saveToken("no-such-token");
        MainBodyActivity body = open(id);
        click(body, R.id.iv_collect);
        // peek leaves the intent in place, so nextStarted can still read it below.
        waitUntil(() -> shadowOf(body).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(body).getComponent().getClassName());
    }
}
