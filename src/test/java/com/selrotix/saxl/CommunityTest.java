/*
 * Robolectric tests drive the community screens (the community tab of MainActivity, a board page,
 * the all-boards list, the post form and search) and check rows, toasts, saved preferences and
 * which activity starts next. Data is made first with the AppTest helpers loggedIn and article.
 * Because lists fill only after their requests answer, checks on a list wait with waitUntil. A
 * tapped row is judged by two effects together: the id it saves in SPConfig and the class of the
 * next started activity. Board and tab lists show ten articles below a header row, search shows
 * ten without one, and a pull with a negative distance asks for the next page.
 */
package com.selrotix.saxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selrotix.saxl.adapter.CommunityMoreLeftAdapter;
import com.selrotix.saxl.bean.CommunityMoreBean;
import com.selrotix.saxl.bean.LoginBean;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.CommunityMoreActivity;
import com.selrotix.saxl.ui.activity.MainActivity;
import com.selrotix.saxl.ui.activity.MainBodyActivity;
import com.selrotix.saxl.ui.activity.PlateActivity;
import com.selrotix.saxl.ui.activity.PostActivity;
import com.selrotix.saxl.ui.activity.SearchActivity;
import com.selrotix.saxl.ui.fragment.CommunityFragment;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommunityTest extends AppTest {

    /** The title texts of a list's rows, in order. */
    private static String titles(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                sb.append(title.getText()).append('|');
            }
        }
        return sb.toString();
    }

    @Test
    public void communityTabShowsBoardsArticlesAndItsButtons() throws Exception {
        LoginBean user = loggedIn("社区用户");
        String id = article(user, "3", "社区里的新帖");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_community);
        // After the tab switch the community fragment is the second in the manager's list.
        Fragment community = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(community instanceof CommunityFragment);
        View root = community.getView();
        RecyclerView rv = root.findViewById(R.id.rv);
        waitUntil(() -> titles(rv).contains("社区里的新帖"));
        // The board header row fills its first and eighth buttons, the last one opening the full
        // board list.
        assertEquals("股票", text(rv, R.id.tv_one));
        assertEquals("更多", text(rv, R.id.tv_eight));

        tap(rv.findViewById(R.id.ll_two));
        // The board button saves its category id before PlateActivity starts; the board page takes
        // its board from that saved id.
        assertEquals("2", SPConfig.getInstance(main).getCategoryId());
        assertEquals(PlateActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(rv.findViewById(R.id.ll_eight));
        assertEquals(CommunityMoreActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(root.findViewById(R.id.rl_setting));
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(root.findViewById(R.id.iv_post));
        assertEquals(PostActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Row 0 is the board header, so row 1 is the first article, here the one just created.
        tap(rv.getChildAt(1));
        assertEquals(id, SPConfig.getInstance(main).getArticleId());
        assertEquals(MainBodyActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Marked stale so the later assertion shows that the tap writes the id again after a
        // refused refresh.
        SPConfig.getInstance(main).saveArticleId("stale");
        // While the refusal is open the refresh gets code 0; the list must keep its rows so the
        // same tap still opens the same article.
        try (AutoCloseable refusal = answering("", 200, "{\"code\":\"0\",\"msg\":\"社区维护中\"}")) {
            pull(root.findViewById(R.id.springview), 200);
            waitForToast("社区维护中");
        }
        tap(rv.getChildAt(1));
        assertEquals(id, SPConfig.getInstance(main).getArticleId());
    }

    @Test
    public void postedArticleShowsInItsBoardAndSearch() throws Exception {
        loggedIn("发帖人");
        PostActivity post = start(PostActivity.class);
        type(post, R.id.et_title, "周末去爬山");
        type(post, R.id.et_content, "有人一起吗");
        // Without a board the post is stopped at once with a toast.
        click(post, R.id.tv_post);
        assertEquals("请选择板块", ShadowToast.getTextOfLatestToast());
        // The click is repeated until a dialog shows, as an early click may not open one.
        waitUntil(() -> {
            click(post, R.id.tv_plate);
            return ShadowDialog.getLatestDialog() != null;
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the fifth entry, 旅行, the board that the page for category 5 later names.
        dialog.getListView().performItemClick(null, 4, 4);
        assertEquals("旅行", ((TextView) post.findViewById(R.id.tv_plate)).getText().toString());
        // A title of one space counts as empty and keeps the form open.
        type(post, R.id.et_title, " ");
        click(post, R.id.tv_post);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        type(post, R.id.et_title, "周末去爬山");
        click(post, R.id.tv_post);
        // Only a successful post finishes the activity.
        waitForToast("发布成功");
        assertTrue(post.isFinishing());

        SPConfig.getInstance(post).saveCategoryId("5");
        PlateActivity plate = start(PlateActivity.class);
        RecyclerView rv = plate.findViewById(R.id.rv);
        waitUntil(() -> titles(rv).contains("周末去爬山"));
        assertEquals("旅行", text(rv, R.id.tv_name));

        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.et_search, "爬山");
        click(search, R.id.tv_search);
        RecyclerView results = search.findViewById(R.id.rv);
        waitUntil(() -> titles(results).contains("周末去爬山"));
    }

    @Test
    public void boardFollowsAndUnfollowsAndEndsPaging() throws Exception {
        loggedIn("关注者");
        // The board page takes its board from the saved category id, here 6.
        SPConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveCategoryId("6");
        PlateActivity plate = start(PlateActivity.class);
        RecyclerView rv = plate.findViewById(R.id.rv);
        // The header row appears only after the board answers, so its follow label is waited for.
        waitUntil(() -> rv.findViewById(R.id.tv_attention) != null && text(rv, R.id.tv_attention).equals("加关注"));
        assertEquals("手机电脑与评测", text(rv, R.id.tv_detail));
        tap(rv.findViewById(R.id.tv_attention));
        waitUntil(() -> text(rv, R.id.tv_attention).equals("已关注"));
        tap(rv.findViewById(R.id.tv_attention));
        waitUntil(() -> text(rv, R.id.tv_attention).equals("加关注"));

        // A negative distance pulls up for the next page; with no further page the toast comes
        // without waiting.
        pull(plate.findViewById(R.id.springview), -200);
        assertEquals("到底了", ShadowToast.getTextOfLatestToast());
        click(plate, R.id.iv_post);
        assertEquals(PostActivity.class.getName(), nextStarted(plate).getComponent().getClassName());
    }

    @Test
    public void boardLoadsItsSecondPageAndOpensTheTappedRowOfEither() throws Exception {
        LoginBean user = loggedIn("翻页");
        Map<String, String> ids = new HashMap<>();
        // Twelve articles: the first load shows the header and ten of them, and the pull fetches
        // the other two.
        for (int i = 0; i < 12; i++) {
            ids.put("旅行第" + i + "篇", article(user, "5", "旅行第" + i + "篇"));
        }
        SPConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveCategoryId("5");
        PlateActivity plate = start(PlateActivity.class);
        RecyclerView rv = plate.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 11);
        // Scrolls to the last row and idles the main looper so layout runs before the pull asks
        // for page 2.
        rv.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        pull(plate.findViewById(R.id.springview), -200);
        waitUntil(() -> rv.getAdapter().getItemCount() > 11);
        // Row 3 is on page 1 and row 12 (旅行第0篇) on page 2; the header is row 0.
        for (int position : new int[]{3, 12}) {
            rv.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rv.findViewHolderForAdapterPosition(position).itemView;
            tap(row);
            // The id is looked up by the row's own title, so each row must save the id of the
            // article it shows.
            assertEquals(ids.get(text(row, R.id.tv_title)), SPConfig.getInstance(plate).getArticleId());
            assertEquals(MainBodyActivity.class.getName(), nextStarted(plate).getComponent().getClassName());
        }
        // The last tap, on row 12, leaves its article's id saved.
        assertEquals(ids.get("旅行第0篇"), SPConfig.getInstance(plate).getArticleId());
    }

    private static void waitForHttpErrorToast() {
        // String.valueOf turns a missing toast into "null" so the check keeps waiting instead of
        // throwing; the reset stops the next wait from seeing this toast.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("HTTP 500"));
        ShadowToast.reset();
    }

    @Test
    public void httpErrorsLeaveTheCommunityScreensStanding() throws Exception {
        loggedIn("出错时逛社区");
        SPConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveCategoryId("5");
        PlateActivity plate = start(PlateActivity.class);
        RecyclerView rv = plate.findViewById(R.id.rv);
        // Each screen is opened and loaded before the error is switched on, so its buttons exist
        // to tap under error.
        waitUntil(() -> rv.findViewById(R.id.tv_attention) != null);
        CommunityMoreActivity more = start(CommunityMoreActivity.class);
        waitUntil(() -> more.slhlv.getAdapter() != null);
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.et_search, "出错");
        try (AutoCloseable error = httpError("")) {
            // Inside the block each action must end in an HTTP 500 toast or the error view; the
            // tab clicks are checked only by running through.
            MainActivity main = startAnswered(MainActivity.class, new android.content.Intent());
            afterAnswers(() -> click(main, R.id.tv_community));
            afterAnswers(() -> click(main, R.id.tv_wool));
            afterAnswers(() -> click(main, R.id.tv_bigmoney));
            tap(rv.findViewById(R.id.tv_attention));
            waitForHttpErrorToast();
            tap(more.slhlv.getAdapter().getView(2, null, more.slhlv).findViewById(R.id.tv_attention));
            waitForHttpErrorToast();
            start(PlateActivity.class);
            waitForHttpErrorToast();
            start(CommunityMoreActivity.class);
            waitForHttpErrorToast();
            click(search, R.id.tv_search);
            waitUntil(() -> search.findViewById(R.id.loading_error).getVisibility() == View.VISIBLE);
        }
        // Once the error is closed, retry repeats the search and hides the error view.
        click(search, R.id.retry);
        waitUntil(() -> search.findViewById(R.id.loading_error).getVisibility() == View.GONE);
    }

    @Test
    public void allBoardsListsGroupsAndFollowsABoard() throws Exception {
        loggedIn("全部版块");
        CommunityMoreActivity more = start(CommunityMoreActivity.class);
        waitUntil(() -> more.slhlv.getAdapter() != null);
        // Four groups on the left and ten boards on the right; row 2 is the insurance board, not
        // yet followed.
        assertEquals(4, more.rvGoodsType.getAdapter().getItemCount());
        assertEquals(10, more.slhlv.getAdapter().getCount());
        View row = more.slhlv.getAdapter().getView(2, null, more.slhlv);
        assertEquals("保险", text(row, R.id.tv_name));
        assertEquals("加关注", text(row, R.id.tv_attention));
        tap(row.findViewById(R.id.tv_attention));
        waitUntil(() -> text(more.slhlv.getAdapter().getView(2, null, more.slhlv), R.id.tv_attention).equals("已关注"));

        RecyclerView left = more.rvGoodsType;
        // Tapping group 3 scrolls the board list; the group of the board now on top must be the
        // one selected on the left.
        tap(left.getChildAt(3));
        int top = more.slhlv.getFirstVisiblePosition();
        assertTrue(top > 0);
        CommunityMoreBean.ListBean.CategoriesBean topBoard = (CommunityMoreBean.ListBean.CategoriesBean) more.slhlv.getAdapter().getItem(top);
        assertEquals(more.getTypePositionByTypeId(topBoard.getTypeid()), ((CommunityMoreLeftAdapter) left.getAdapter()).selectIndex);

        // Row 9 belongs to board 24, which it saves before opening its page.
        tap(more.slhlv.getAdapter().getView(9, null, more.slhlv));
        assertEquals("24", SPConfig.getInstance(more).getCategoryId());
        assertEquals(PlateActivity.class.getName(), nextStarted(more).getComponent().getClassName());
    }

    @Test
    public void searchChecksInputShowsNoDataAndOpensTheTappedResult() throws Exception {
        LoginBean user = loggedIn("搜索者");
        String first = article(user, "4", "红烧肉做法");
        String second = article(user, "4", "糖醋排骨做法");
        // The stale id proves each tap below saves a fresh one.
        SPConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveArticleId("stale");
        SearchActivity search = start(SearchActivity.class);
        // An empty keyword is refused at once.
        click(search, R.id.tv_search);
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());

        type(search, R.id.et_search, "没有这个标题的帖子");
        click(search, R.id.tv_search);
        // No match shows the no-data view and hides the list.
        waitUntil(() -> search.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.springview).getVisibility());

        type(search, R.id.et_search, "做法");
        click(search, R.id.tv_search);
        RecyclerView results = search.findViewById(R.id.rv);
        // Results come newest first: the second article is row 0 and the first is row 1.
        waitUntil(() -> titles(results).equals("糖醋排骨做法|红烧肉做法|"));
        tap(results.getChildAt(1));
        assertEquals(first, SPConfig.getInstance(search).getArticleId());
        assertEquals(MainBodyActivity.class.getName(), nextStarted(search).getComponent().getClassName());
        tap(results.getChildAt(0));
        assertEquals(second, SPConfig.getInstance(search).getArticleId());
    }

    @Test
    public void searchLoadsTheNextPageThenSaysItIsTheEnd() throws Exception {
        LoginBean user = loggedIn("多页");
        // Eleven matches: ten on page 1, one on page 2, then nothing more.
        for (int i = 0; i < 11; i++) {
            article(user, "1", "分页样本" + i);
        }
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.et_search, "分页样本");
        click(search, R.id.tv_search);
        RecyclerView results = search.findViewById(R.id.rv);
        waitUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 10);
        results.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pull(search.findViewById(R.id.springview), -200);
        waitUntil(() -> results.getAdapter().getItemCount() == 11);
        results.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Pulling past page 2 finds nothing and shows the end toast at once.
        pull(search.findViewById(R.id.springview), -200);
        assertEquals("到底了", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 11; i++) {
            article(user, "1", "换词样本" + i);
        }
        // A new keyword must start paging from page 1 again: its newest result leads and one pull
        // fetches the eleventh.
        type(search, R.id.et_search, "换词样本");
        click(search, R.id.tv_search);
        waitUntil(() -> titles(results).startsWith("换词样本10|"));
        results.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pull(search.findViewById(R.id.springview), -200);
        waitUntil(() -> results.getAdapter().getItemCount() == 11);
    }

    @Test
    public void nextPagesAnsweredWithAnHttpErrorComeOnTheNextPull() throws Exception {
        LoginBean user = loggedIn("翻页出错");
        for (int i = 0; i < 11; i++) {
            // Eleven articles in board 32 give the board and search screens a second page to fail
            // on.
            article(user, "32", "翻页出错" + i);
        }
        SPConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveCategoryId("32");
        PlateActivity plate = start(PlateActivity.class);
        // The helper is given each screen's root view; after its run the last toast still shows
        // the HTTP 500.
        pullUpIntoAnHttpErrorThenAgain(plate.getWindow().getDecorView());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("HTTP 500"));
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.et_search, "翻页出错");
        click(search, R.id.tv_search);
        pullUpIntoAnHttpErrorThenAgain(search.getWindow().getDecorView());

        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_community);
        pullUpIntoAnHttpErrorThenAgain(main.getSupportFragmentManager().getFragments().get(1).getView());
        click(main, R.id.tv_bigmoney);
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // instantiateItem hands back the fragment for page 1 of the pager, whose view appears only
        // once it is attached.
        Fragment feeling = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        waitUntil(() -> feeling.getView() != null);
        pullUpIntoAnHttpErrorThenAgain(feeling.getView());
    }

    @Test
    public void communityTabPagesFromItsFirstPageAgainAfterComingBack() throws Exception {
        LoginBean user = loggedIn("回来再翻");
        for (int i = 0; i < 11; i++) {
            article(user, "3", "回来再翻" + i);
        }
        // Built with a controller so the test can take the activity through stop and restart.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tv_community);
        View root = main.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView rv = root.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 11);
        settle();
        // Taken before the restart: the first title of page 2 as paging stands now.
        String pageTwo = firstTitleOfTheNextPage(root);
        RecyclerView.Adapter<?> before = rv.getAdapter();
        controller.pause().stop().restart().start().resume();
        // The restart must bring a new adapter with a fresh first page of eleven rows.
        waitUntil(() -> rv.getAdapter() != before && rv.getAdapter().getItemCount() == 11);
        settle();
        // Getting the same page-2 title again shows paging began again from page 1 rather than
        // continuing.
        assertEquals(pageTwo, firstTitleOfTheNextPage(root));
    }

    /**
     * Scrolls to row 10, the last of the first page after the header, pulls for the next page and
     * returns the title at row 11, the first row it added.
     */
    private static String firstTitleOfTheNextPage(View root) {
        RecyclerView rv = root.findViewById(R.id.rv);
        rv.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        pull(root.findViewById(R.id.springview), -200);
        waitUntil(() -> rv.getAdapter().getItemCount() > 11);
        rv.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        return text(rv.findViewHolderForAdapterPosition(11).itemView, R.id.tv_title);
    }
}
