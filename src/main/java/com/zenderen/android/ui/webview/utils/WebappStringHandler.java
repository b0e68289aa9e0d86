/*
 * String helpers for WebView content: one decodes a few HTML entities, the other builds a script
 * that reads a page element and passes it to a callback.
 */
package com.zenderen.android.ui.webview.utils;

import android.text.TextUtils;

/**
 * String工具类
 */

public class WebappStringHandler {

    public static String formatStrFromInnerHTML(String srcStr) {
        if (!TextUtils.isEmpty(srcStr)) {
            // Null or empty input is returned unchanged; &amp; is decoded after &quot;, so
            // "&amp;quot;" ends as "&quot;".
            srcStr = srcStr.replaceAll("&quot;", "\"").replaceAll("&amp;", "&")
                    .replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                    .replaceAll("&nbsp;", " ");
        }
        return srcStr;
    }

    public static String getH5ContentByJsString(String callbackName, String contentName, boolean isHtml) {
        String byWhat = "getElementsByName";
        String content = "value";
        if (isHtml) {
            byWhat = "getElementsByTagName";
            content = "innerHTML";
        }
        // With isHtml it reads the innerHTML of the first element with that tag; otherwise it
        // reads the value of the first element with that name. If none exists it passes ''.
        return String.format("javascript:window.Android" +
                " && window.Android.%s && window.Android.%s((function(){var h5txt " +
                "= document.%s('%s'); if(h5txt.length>0){ return h5txt[0].%s;}return ''})());", callbackName, callbackName, byWhat, contentName, content);
    }

}
