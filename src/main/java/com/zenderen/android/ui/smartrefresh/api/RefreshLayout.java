/*
 * Control surface handed to listeners: it turns load-more and nested scrolling on or off, ends an
 * active refresh or load, and reports the current RefreshState. The setters and finish methods
 * return the layout so calls can be chained.
 */
package com.zenderen.android.ui.smartrefresh.api;

import com.zenderen.android.ui.smartrefresh.constant.RefreshState;

/**
 * 刷新布局，监听器回调时拿到的就是它
 */
public interface RefreshLayout {

    /**
     * 是否允许上拉加载更多
     */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /**
     * 是否接受内容里可嵌套滚动的子View(如RecyclerView)的滚动来拉动头部和底部
     */
    RefreshLayout setEnableNestedScroll(boolean enabled);

    /**
     * 结束刷新，头部收回；不在刷新中时无效
     */
    RefreshLayout finishRefresh();

    /**
     * 结束加载，底部收回；不在加载中时无效
     */
    RefreshLayout finishLoadMore();

    RefreshState getState();
}
