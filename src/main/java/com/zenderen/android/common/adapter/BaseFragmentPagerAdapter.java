/*
 * Adds no behaviour of its own. The one constructor passes the FragmentManager to
 * FragmentPagerAdapter.
 */
package com.zenderen.android.common.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment页面适配器的基类：子类给出getItem、getCount和getPageTitle，页面由FragmentPagerAdapter
 * 按位置创建并保留在FragmentManager中。
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
