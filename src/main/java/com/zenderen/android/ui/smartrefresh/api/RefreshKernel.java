/*
 * Gives helper classes that hold this kernel access to the owning RefreshLayout.
 */
package com.zenderen.android.ui.smartrefresh.api;

/**
 * 刷新布局交给辅助类(如DesignUtil)的操作入口
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
