/*
 * Concrete WebView fragment that creates its own WebView, turns on JavaScript and exposes two
 * bridge objects to pages. Title, progress and close-button events go to an optional
 * IWebViewStates listener, while page, error and download callbacks do nothing. After the URL
 * loads, initData builds the WebAppHandler, which acts as both message-handler proxy and activity
 * callback, plus the handler that sends results back to pages; onDestroy tears the WebView down.
 */
package com.zenderen.android.ui.webview.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenderen.android.ui.webview.IWebApp;
import com.zenderen.android.ui.webview.handler.IActivityCallBack;
import com.zenderen.android.ui.webview.handler.IHandlerProxy;
import com.zenderen.android.ui.webview.handler.WebAppHandler;
import com.zenderen.android.ui.webview.jsinterface.JsBridge;
import com.zenderen.android.ui.webview.jsinterface.JsInterfaceHandler;
import com.zenderen.android.ui.webview.jsinterface.LoginJsInterface;
import com.zenderen.android.ui.webview.utils.WebAppCallBackHandler;
import com.zenderen.android.ui.webview.utils.WebSettingsUtils;

/**
 * WebViewFragment 示例
 *
 */
public class WebViewFragment extends SampleWebViewFragment implements IWebApp {
    /**
     * 标题
     */
    private String mTitle;

    /**
     * Created lazily by getWebView on its first call and reused afterwards, so the base class's
     * mWebView refers to this same object.
     */
    protected WebView webView;
    private WebAppCallBackHandler mWebAppCallBackHandler;
    private WebAppHandler mWebAppHandler;
    private IWebViewStates mWebViewListener;

    /**
     * Optional; every relay method checks it for null, so events before it is set are dropped,
     * though the title is still stored.
     */
    public void setWebViewListener(IWebViewStates webViewListener) {
        this.mWebViewListener = webViewListener;
    }

    @Override
    public Activity getWebappActivity() {
        return getActivity();
    }

    @Override
    public void onReceivedTitle(WebView view, String message) {
        mTitle = message;
        if (mWebViewListener != null) {
            // Passes mWebView rather than the view argument; both refer to the one view this
            // fragment creates.
            mWebViewListener.onReceivedTitle(mWebView, message);
        }

    }

    @Override
    public void enableClose(boolean canBack){
        if (mWebViewListener != null) {
            mWebViewListener.enableClose(canBack);
        }

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mWebViewListener != null) {
            mWebViewListener.onProgressChanged(mWebView, newProgress);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        return null;

    }

    @Override
    public void jsCallback(WebView view, String url) {

    }

    @Override
    public WebView getWebView() {
        if (webView == null) {
            webView = new WebView(getContext());
        }
        return webView;
    }

    @Override
    protected void initWebViewSettings(WebSettings webSettings) {
        // Replaces the base configuration: JavaScript is switched on first, then the same four
        // utility settings run, then the bridges are registered.
        webSettings.setJavaScriptEnabled(true);
        WebSettingsUtils.baseSetting(webSettings, getContext());
        WebSettingsUtils.defineUserAgent(webSettings);
        WebSettingsUtils.defineDatabase(webSettings, getContext());
        WebSettingsUtils.baseCachePolicy(webSettings, getContext());
        registerHandler();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition
            , String mimetype, long contentLength) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    }

    /**
     * 注册Handler
     */
    private void registerHandler() {
        // initView has already set mWebView when this runs; objects added here are seen by pages
        // loaded afterwards, under the names NativeCall and the login API's interface name.
        mWebView.addJavascriptInterface(new JsBridge(this), "NativeCall");
        mWebView.addJavascriptInterface(new LoginJsInterface(this), JsInterfaceHandler.JsInterfaceApi._js_login.getJsInterfaceName());

    }
    @Override
    protected void initData() {
        // The URL is loaded first, then the handler is created and its dispatch table filled, and
        // the callback handler last; until then the getters below return null and
        // getWebappMsgHandler would throw.
        super.initData();
        mWebAppHandler = new WebAppHandler(this);
        mWebAppHandler.initWebHandlerConfig(this);
        mWebAppCallBackHandler = new WebAppCallBackHandler(this);
    }


    @Override
    public IHandlerProxy getIHandlerProxy() {
        return mWebAppHandler;
    }

    @Override
    public IActivityCallBack getIActivityCallBack() {
        return mWebAppHandler;
    }
    @Override
    public Handler getWebappMsgHandler() {

        // Resolves through the WebAppHandler, so it returns that handler's message Handler.
        return getIHandlerProxy().getMsgHandler();
    }

    @Override
    public WebAppCallBackHandler getWebappCallBackHandler() {
        return mWebAppCallBackHandler;
    }

    @Override
    public String getWebViewTitle() {

        return mTitle;
    }

    @Override
    public void setNavigationBarFromH5(String message) {
        // A title pushed by the page reaches the listener but is not stored in mTitle.
        if (mWebViewListener != null) {
            mWebViewListener.onReceivedTitle(mWebView, message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The WebView is detached and stopped before destroy(), since the platform expects a
            // destroyed WebView to be out of the view hierarchy; the field is then nulled so later
            // code skips it.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public void setLoadUrl(String url){
        setUrl(url);
    }
}
