package com.zenderen.android.ui.smartrefresh.listener;

/**
 * 刷新加载监听
 */

public interface OnRefreshLoadMoreListener extends OnLoadMoreListener, OnRefreshListener {
    //实际上就是OnLoadMoreListener和OnRefreshListener 的组窗口
}
