/*
 * Contract for a pull-down header: supplies the View drawn above the content.
 */
package com.zenderen.android.ui.smartrefresh.api;

import android.view.View;

/**
 * 刷新头部：下拉时显示在内容上方的View
 */
public interface RefreshHeader {
    View getView();
}
