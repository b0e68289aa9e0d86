/*
 * Supplies the home tab pager with three MarketFragment pages, which are created once in the
 * constructor and returned by position. Page titles come from HomeContract.tabTitles, whose length
 * also sets the page count, so one index selects both a title and its fragment.
 */
package com.talvifen.home;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talvifen.home.mvp.HomeContract;
import com.zenderen.android.common.adapter.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeTabPagerAdapter extends BaseFragmentPagerAdapter {
  List<Fragment> fragments = new ArrayList<>();

  public HomeTabPagerAdapter(FragmentManager fm) {
    super(fm);
    // Page order follows the order of these adds: positions 0, 1 and 2 hold newInstance(0),
    // newInstance(3) and newInstance(4).
    fragments.add(MarketFragment.newInstance(0));
    fragments.add(MarketFragment.newInstance(3));
    fragments.add(MarketFragment.newInstance(4));
  }

  @Nullable @Override public CharSequence getPageTitle(int position) {
    return HomeContract.tabTitles[position];
  }

  @Override public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override public int getCount() {
    // getItem indexes fragments by the same positions, so the title array must not be longer than
    // the three fragments.
    return HomeContract.tabTitles.length;
  }
}
