package com.zenderen.android.ui.webview.fragment;

import android.webkit.WebView;

public interface IWebViewStates {

    /**
     * 更新标题
     * @param view WebView
     * @param title 标题
     */
    void onReceivedTitle(WebView view, String title);

    /**
     * 加载进度改变
     * @param view WebView
     * @param progress 进度
     */
    void onProgressChanged(WebView view, int progress);

    /**
     * 是否可以关闭
     * @param canBack 是否返回
     */
    void enableClose(boolean canBack);

}
