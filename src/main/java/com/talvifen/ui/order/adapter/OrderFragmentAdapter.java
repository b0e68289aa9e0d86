package com.talvifen.ui.order.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvifen.ui.order.base.OrderBaseFragment;

import java.util.ArrayList;

/**
 * Pager over order filter fragments; each tab title comes from that fragment's filter.
 */
public class OrderFragmentAdapter <T extends OrderBaseFragment> extends FragmentPagerAdapter{

    private ArrayList<T> fragments = new ArrayList<>();
    /**
     * Added to each position's item id, so the fragments of a later list get ids of their own
     * instead of the pages made for the list before.
     */
    private long idBase;

    public OrderFragmentAdapter(FragmentManager fm,ArrayList<T> fragments) {
        super(fm);
        // This replaces the empty default list, so a null list makes getCount throw.
        this.fragments = fragments;
    }

    public void setOrderBaseFragments(ArrayList<T> fragments){
        idBase += getCount();
        this.fragments = fragments;
        // Notifying is needed so the pager re-reads getCount after the list is swapped, and makes
        // new pages in place of the old list's (getItemPosition, getItemId).
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return idBase + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public OrderBaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return getItem(position).getOrderFilter().filterName;
    }
}
