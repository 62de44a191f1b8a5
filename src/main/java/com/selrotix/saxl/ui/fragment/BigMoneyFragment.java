/*
 * Hosts a two-tab pager. onCreateView inflates the layout, binds the views and builds a
 * FragmentPagerItemAdapter with SexEductionFragment and FeelingFragment, each titled from a string
 * resource. The adapter then drives the ViewPager, and the SmartTabLayout follows it.
 */
package com.selrotix.saxl.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.selrotix.saxl.R;

public class BigMoneyFragment extends Fragment {

  @BindView(R.id.viewpager)
  protected ViewPager mViewpager;
  @BindView(R.id.viewpagertab)
  protected SmartTabLayout mViewpagertab;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = View.inflate(getContext(),R.layout.fragment_bigmoney,null);
    // Binding must precede startLoadData, which uses both bound views.
    ButterKnife.bind(this,rootView);
    startLoadData();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  protected void startLoadData() {
    // The child fragment manager keeps the page fragments nested inside this fragment's lifecycle.
    FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
        getChildFragmentManager(), FragmentPagerItems.with(getActivity())
        .add(R.string.titleE, SexEductionFragment.class)
        .add(R.string.titleF, FeelingFragment.class)
        .create());
    mViewpager.setAdapter(adapter);
    // Must run after setAdapter, because the tab strip builds its tabs from the pager's adapter.
    mViewpagertab.setViewPager(mViewpager);
  }
}
