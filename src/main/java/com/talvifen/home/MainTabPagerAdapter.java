/*
 * Gives the main screen's pager four fragments, built once in the constructor in tab order: home,
 * the shopping web page, recent transactions and mine. Each page's title is read from
 * MainContract.tabTitles at the same position.
 */
package com.talvifen.home;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talvifen.common.H5Url;
import com.talvifen.home.mvp.MainContract;
import com.talvifen.ui.mine.MineFragment;
import com.talvifen.ui.recently.RecentlyTransactionFragment;
import com.talvifen.ui.view.ShoppingWebViewFragment;
import com.zenderen.android.common.adapter.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainTabPagerAdapter extends BaseFragmentPagerAdapter {

    List<Fragment> fragments = new ArrayList<>();

    public MainTabPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(HomeFragment.newInstance());
        fragments.add(ShoppingWebViewFragment.newInstance(H5Url.shopping));
        fragments.add(RecentlyTransactionFragment.newInstance());
        fragments.add(MineFragment.newInstance());
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return MainContract.tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
    	// The page count is the title array's length, but getItem indexes the fragment list, so
    	// both must hold the same number of entries for every position to resolve.
    	return MainContract.tabTitles.length;
    }
}
