package com.zenderen.android.ui.banner;

import android.support.v4.view.ViewPager;

/**
 * 广告条图片切换接口
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * 初始化ViewPager
     * @param view ViewPager
     * @param initialPosition 跳转至的起始页索引位置
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Binds the indicator to the ViewPager.
     *
     * @param view           ViewPager
     * @param initialPosition  跳转至的起始页索引位置
     * @param pageSize  广告条实际数量
     */
    void setViewPager(ViewPager view, int initialPosition, int pageSize);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();

    /**
     * This is the real banner count, as opposed to the pager's looped page count.
     */
    void setSize(int size);

}
