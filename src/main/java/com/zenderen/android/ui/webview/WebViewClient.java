/*
 * Lets the WebView load http and https links itself and swallows every other scheme. The WebView
 * constructor argument is not used.
 */
package com.zenderen.android.ui.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    private Context mContext;
    public WebViewClient(WebView webView, Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // For example, a "tel:" link returns true and nothing loads, while an https link returns
        // false and loads normally.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return true;
        }
        return false;
    }

}
