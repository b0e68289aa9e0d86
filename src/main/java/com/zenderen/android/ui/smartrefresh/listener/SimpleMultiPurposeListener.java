package com.zenderen.android.ui.smartrefresh.listener;

import android.support.annotation.NonNull;

import com.zenderen.android.ui.smartrefresh.api.RefreshHeader;
import com.zenderen.android.ui.smartrefresh.api.RefreshLayout;

/**
 * 多功能监听：刷新、加载更多和头部位移，按需覆盖其中的方法
 */
public class SimpleMultiPurposeListener implements OnRefreshLoadMoreListener {

    /**
     * 头部位移变化，拖动和回弹时都会调用
     *
     * @param isDragging   是否手指拖动中(否则是动画)
     * @param percent      offset / headerHeight，超过1表示已到刷新距离
     * @param offset       头部露出的高度
     * @param headerHeight 头部高度
     * @param extendHeight 超过头部高度后还能拉动的高度
     */
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }
}
