/*
 * PagerAdapter that keeps destroyed page views in a scrap list and hands one back to getView when
 * the next page is created. instantiateItem and destroyItem are the only users of that list, and
 * each page's key object is its own view.
 */
package com.zenderen.android.ui.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用页面View的PagerAdapter：翻走销毁的页面View被收起，下一个新页面通过getView的convertView拿到它，
 * 和ListAdapter的用法一样。
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final List<View> scrapViews = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the most recently scrapped view from the end of the list, so nothing shifts; it
        // may come from any position, so getView has to rebind all of its content.
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        // The page's key object is its view, which isViewFromObject compares by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * @param position    页面位置
     * @param convertView 可复用的旧页面View，没有时为null
     * @param container   ViewPager
     * @return 该位置的页面View
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
