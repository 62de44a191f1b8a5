/*
 * Supplies the pages of a view pager. The page count and titles come from the titles array, and
 * each page's fragment comes from FragmentFactory's single instance by index. The factory must
 * therefore return a fragment for every index below titles.length.
 */
package com.selrotix.saxl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrotix.saxl.factory.FragmentFactory;

/**
 * 用户主页的分页：第i页来自FragmentFactory，标题为titles[i]。
 */
public class MainAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;

    public MainAdapter(String[] titles, FragmentManager fm) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.getInstance().getFragment(position);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
