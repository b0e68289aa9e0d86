/*
 * Gives web-page helper code one access point to the host Activity, its WebView, a message
 * Handler, callback and proxy objects, the page title, and a setter for the navigation bar.
 */
package com.zenderen.android.ui.webview;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import com.zenderen.android.ui.webview.handler.IActivityCallBack;
import com.zenderen.android.ui.webview.handler.IHandlerProxy;
import com.zenderen.android.ui.webview.utils.WebAppCallBackHandler;

public interface IWebApp {

    Activity getWebappActivity();

    WebView getWebView();

    IActivityCallBack getIActivityCallBack();

    Handler getWebappMsgHandler();

    IHandlerProxy getIHandlerProxy();

    WebAppCallBackHandler getWebappCallBackHandler();

    String getWebViewTitle();

    void setNavigationBarFromH5(String key);
}
