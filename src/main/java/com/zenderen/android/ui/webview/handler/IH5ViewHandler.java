/*
 * Page lifecycle listener; WebAppHandler.onPause calls onPause on each registered one.
 */
package com.zenderen.android.ui.webview.handler;

/**
 * 回调H5 WebView的一些生命周期到H5
 *
 */
public interface IH5ViewHandler {

    void onResume();

    void onPause();

    void onPageStarted();
}
