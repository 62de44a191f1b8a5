package com.selrotix.saxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selrotix.saxl.ui.activity.MainActivity;
import com.selrotix.saxl.ui.fragment.HomeFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    @Test
    public void launcherShowsFiveTabsAndThePortalLinks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity main = start(MainActivity.class);
        assertEquals("门户", ((TextView) main.findViewById(R.id.tv_home)).getText().toString());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_my)).getText().toString());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        RecyclerView grid = main.findViewById(R.id.rv);
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("理财课堂", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
