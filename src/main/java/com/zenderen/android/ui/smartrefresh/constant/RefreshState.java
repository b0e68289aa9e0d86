package com.zenderen.android.ui.smartrefresh.constant;

/**
 * 刷新布局的状态
 */
public enum RefreshState {
    None,
    /** 下拉中，未到刷新距离 */
    PullDownToRefresh,
    /** 下拉超过头部高度，松手即刷新 */
    ReleaseToRefresh,
    /** 刷新中，直到finishRefresh */
    Refreshing,
    /** 上拉中，未到加载距离 */
    PullUpToLoad,
    /** 上拉超过底部高度，松手即加载 */
    ReleaseToLoad,
    /** 加载中，直到finishLoadMore */
    Loading
}
