/*
 * A single-method listener that is handed the RefreshLayout in onLoadMore, where implementers
 * start loading more content.
 */
package com.zenderen.android.ui.smartrefresh.listener;

import android.support.annotation.NonNull;

import com.zenderen.android.ui.smartrefresh.api.RefreshLayout;

/**
 * 加载监听
 */

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
