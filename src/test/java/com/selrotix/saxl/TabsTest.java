package com.selrotix.saxl;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrotix.saxl.bean.LoginBean;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.MainActivity;
import com.selrotix.saxl.ui.activity.MainBodyActivity;
import com.selrotix.saxl.ui.fragment.BigMoneyFragment;
import org.junit.Test;

public class TabsTest extends AppTest {

    private static View page(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        waitUntil(() -> fragment.getView() != null);
        return fragment.getView();
    }

    @Test
    public void bigMoneyTabsListTheirBoardsArticles() throws Exception {
        LoginBean user = loggedIn("大钱读者");
        String sex = article(user, "31", "青春期知识");
        article(user, "32", "异地恋怎么办");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_bigmoney);
        BigMoneyFragment bigMoney = (BigMoneyFragment) main.getSupportFragmentManager().getFragments().get(1);
        ViewPager pager = bigMoney.getView().findViewById(R.id.viewpager);
        assertEquals("两性教育", pager.getAdapter().getPageTitle(0).toString());
        RecyclerView first = page(pager, 0).findViewById(R.id.rv);
        waitUntil(() -> first.getChildCount() > 0 && text(first.getChildAt(0), R.id.tv_title).equals("青春期知识"));
        RecyclerView second = page(pager, 1).findViewById(R.id.rv);
        waitUntil(() -> second.getChildCount() > 0 && text(second.getChildAt(0), R.id.tv_title).equals("异地恋怎么办"));
        tap(first.getChildAt(0));
        assertEquals(sex, SPConfig.getInstance(main).getArticleId());
        assertEquals(MainBodyActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void bigMoneyShowsTheTabListsRefusal() throws Exception {
        try (AutoCloseable refusal = answering("tab", 200, "{\"code\":\"500\",\"msg\":\"标签维护中\"}")) {
            MainActivity main = start(MainActivity.class);
            click(main, R.id.tv_bigmoney);
            waitForToast("标签维护中");
        }
    }

    @Test
    public void bigMoneyRefreshAsksForTheTabsAgainAfterTheyFailed() throws Exception {
        LoginBean user = loggedIn("等标签");
        article(user, "31", "标签回来了");
        MainActivity main = start(MainActivity.class);
        try (AutoCloseable error = httpError("tab")) {
            afterAnswers(() -> click(main, R.id.tv_bigmoney));
        }
        BigMoneyFragment bigMoney = (BigMoneyFragment) main.getSupportFragmentManager().getFragments().get(1);
        View first = page(bigMoney.getView().findViewById(R.id.viewpager), 0);
        pull(first.findViewById(R.id.springview), 200);
        RecyclerView rv = first.findViewById(R.id.rv);
        waitUntil(() -> rv.getChildCount() > 0 && text(rv.getChildAt(0), R.id.tv_title).equals("标签回来了"));
    }

    @Test
    public void woolTabListsBoard24UnderThePlateHeader() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_wool);
        View wool = main.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView rv = wool.findViewById(R.id.rv);
        waitUntil(() -> rv.getChildCount() > 1);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_attention).getVisibility());
        assertEquals("本周羊毛汇总", text(rv.getChildAt(1), R.id.tv_title));
        tap(rv.getChildAt(1));
        assertEquals("101", SPConfig.getInstance(main).getArticleId());
        assertEquals(MainBodyActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
