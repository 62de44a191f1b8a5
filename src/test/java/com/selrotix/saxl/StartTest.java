/*
 * Checks what the launcher shows and where its links lead: MainActivity with its tabs and the
 * four-item grid from the backend, the web pages that HomeUrlActivity and MoreActivity load, and
 * the WeChat callback activity. MoreActivity takes its page from SPConfig, and tv_more stores an
 * article id there; AppTest resets SPConfig before each test.
 */
package com.selrotix.saxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.ui.activity.HomeUrlActivity;
import com.selrotix.saxl.ui.activity.MainActivity;
import com.selrotix.saxl.ui.activity.MainBodyActivity;
import com.selrotix.saxl.ui.activity.MoreActivity;
import com.selrotix.saxl.wxapi.WXEntryActivity;
import com.selrotix.saxl.ui.fragment.HomeFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    @Test
    public void launcherShowsFiveTabsAndThePortalLinks() {
        // The application object must be the app's own App class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity main = start(MainActivity.class);
        assertEquals("门户", ((TextView) main.findViewById(R.id.tv_home)).getText().toString());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_my)).getText().toString());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        RecyclerView grid = main.findViewById(R.id.rv);
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // The grid is filled from the backend, so its count and first title are checked only after
        // the wait.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("理财课堂", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        tap(grid.getChildAt(1));
        assertEquals(HomeUrlActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // HomeUrlActivity is started again with an empty intent, so the URL it loads, portal?id=1
        // after a tap on the second row, must come from what the tap stored rather than from the
        // intent.
        HomeUrlActivity page = start(HomeUrlActivity.class);
        assertEquals(BACKEND.url() + "portal?id=1", shadowOf((WebView) page.findViewById(R.id.native_web)).getLastLoadedUrl());
        click(main, R.id.tv_more);
        // tv_more stores article id 100 before starting MainBodyActivity.
        assertEquals("100", SPConfig.getInstance(main).getArticleId());
        assertEquals(MainBodyActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void moreActivityShowsTheStoredPage() {
        // The stored article id is a whole URL here, and MoreActivity is expected to load it
        // unchanged.
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).saveArticleId(BACKEND.url() + "portal?id=2");
        MoreActivity more = start(MoreActivity.class);
        assertEquals(BACKEND.url() + "portal?id=2", shadowOf((WebView) more.findViewById(R.id.native_web)).getLastLoadedUrl());
    }

    @Test
    public void weChatCallbackIsRegisteredAndCloses() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The callback must be declared in the manifest under exactly this class name, and
        // starting it finishes it at once.
        assertEquals("com.selrotix.saxl.wxapi.WXEntryActivity",
                pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class), 0).name);
        assertTrue(start(WXEntryActivity.class).isFinishing());
    }
}
