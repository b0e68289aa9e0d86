/*
 * A single-method listener that is handed the RefreshLayout in onRefresh, where implementers start
 * refreshing their content.
 */
package com.zenderen.android.ui.smartrefresh.listener;

import android.support.annotation.NonNull;

import com.zenderen.android.ui.smartrefresh.api.RefreshLayout;

/**
 * 刷新监听
 */

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
