/*
 * Gathers a WebView's page-load, progress, title, error and SSL events into one implementer, along
 * with UI hooks such as enableClose.
 */
package com.zenderen.android.ui.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * WebView的Client的回调，例如：onPageFinished
 */
public interface WebViewClientCallback {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    /**
     * A non-null response is served in place of loading the URL, as in WebViewClient.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    /**
     * As in WebViewClient, true means the host handles the URL and the WebView does not load it.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void enableClose(boolean enable);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void jsCallback(WebView view, String url);
}
