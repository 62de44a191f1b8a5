/*
 * Maps a tab position to a newly created page fragment. Positions 0 to 3 select the dynamic-state,
 * topic, reply and collect fragments. Any other position yields null.
 */
package com.selrotix.saxl.factory;

import android.support.v4.app.Fragment;

import com.selrotix.saxl.ui.fragment.BaseFragment;
import com.selrotix.saxl.ui.fragment.CollectFragment;
import com.selrotix.saxl.ui.fragment.DynamicStateFragment;
import com.selrotix.saxl.ui.fragment.ReplyFragment;
import com.selrotix.saxl.ui.fragment.TopicFragment;

public class FragmentFactory {
	/**
	 * These values are the tab positions callers pass to getFragment, so their order must match
	 * the tab order.
	 */
	private static final int FRAGMENT_DYNAMIC_STATE = 0;
	private static final int FRAGMENT_TOPIC = 1;
	private static final int FRAGMENT_REPLY = 2;
	private static final int FRAGMENT_COLLECT = 3;

	//单例模式
	private static FragmentFactory sFragmentFactory;

	public static FragmentFactory getInstance() {
		if (sFragmentFactory == null) {
			synchronized (FragmentFactory.class) {
				if (sFragmentFactory == null) {
					sFragmentFactory = new FragmentFactory();
				}
			}
		}
		return sFragmentFactory;
	}

	/**
	 * Builds a new fragment on every call without caching, so for example two calls with position
	 * 2 give two separate ReplyFragment instances.
	 */
	public Fragment getFragment(int position) {
		BaseFragment baseFragment = null;
		switch (position) {
			case FRAGMENT_DYNAMIC_STATE:
				baseFragment = new DynamicStateFragment();
				break;
			case FRAGMENT_TOPIC:
				baseFragment = new TopicFragment();
				break;
			case FRAGMENT_REPLY:
				baseFragment = new ReplyFragment();
				break;
			case FRAGMENT_COLLECT:
				baseFragment = new CollectFragment();
				break;
		}
		// Null for any position outside 0 to 3.
		return baseFragment;
    }
}
