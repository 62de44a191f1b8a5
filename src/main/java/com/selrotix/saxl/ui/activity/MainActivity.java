/*
 * Hosts five pages in one container and switches between them from a row of five tab labels. Each
 * page fragment is built the first time its tab is picked and afterwards is only hidden or shown,
 * so a page keeps its state while another is on screen. The tab array and the fragment array share
 * indexes, which ties label order to page order.
 */
package com.selrotix.saxl.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.selrotix.saxl.R;
import com.selrotix.saxl.ui.fragment.BigMoneyFragment;
import com.selrotix.saxl.ui.fragment.CommunityFragment;
import com.selrotix.saxl.ui.fragment.HomeFragment;
import com.selrotix.saxl.ui.fragment.MyFragment;
import com.selrotix.saxl.ui.fragment.woolFragment;

import butterknife.BindViews;
import butterknife.OnClick;

/**
 * 主界面：底部五个标签切换门户、社区、大钱、羊毛、我的；每页在第一次选中时创建。
 */
public class MainActivity extends BaseActivity {
    @BindViews({R.id.tv_home, R.id.tv_community, R.id.tv_bigmoney, R.id.tv_wool, R.id.tv_my})
    TextView[] tabs;

    /**
     * Filled lazily by newFragment; a null slot means that page was never shown.
     */
    private final Fragment[] fragments = new Fragment[5];
    /**
     * Index of the page on screen; it is -1 until onCreate shows the first page, so nothing is
     * hidden that first time.
     */
    private int current = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTab(0);
    }

    @OnClick({R.id.tv_home, R.id.tv_community, R.id.tv_bigmoney, R.id.tv_wool, R.id.tv_my})
    public void onViewClicked(View view) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Returns early, so tapping the active tab starts no transaction.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
            transaction.add(R.id.fl_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            // Recolours every label so only the chosen one is highlighted; for example, index 2
            // highlights the third label and greys the other four.
            tabs[i].setTextColor(Color.parseColor(i == index ? "#4789FE" : "#666666"));
        }
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new CommunityFragment();
            case 2:
                return new BigMoneyFragment();
            case 3:
                return new woolFragment();
            default:
                return new MyFragment();
        }
    }
}
