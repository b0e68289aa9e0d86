/*
 * Exposes user_login to page script; it forwards the login action string exactly as received, as
 * an H5CallContent tagged _js_login, to the web app's activity callback.
 */
package com.zenderen.android.ui.webview.jsinterface;

import android.webkit.JavascriptInterface;

import com.zenderen.android.ui.webview.IWebApp;
import com.zenderen.android.ui.webview.entity.H5CallContent;

public class LoginJsInterface {
    private IWebApp mWebApp;

    public LoginJsInterface(IWebApp webApp) {
        mWebApp = webApp;
    }

    @JavascriptInterface
    public void user_login(String loginJsActionStr) {
        H5CallContent h5Content = H5CallContent.createH5CallContent(JsInterfaceHandler.JsInterfaceApi._js_login, "user_login", loginJsActionStr);
        mWebApp.getIActivityCallBack().sendH5CallToHandler(mWebApp, h5Content);
    }
}
