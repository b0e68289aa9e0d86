/*
 * Lets page script send a named message back into the app. sendMsg joins name and message, escapes
 * the result into a JavaScript string literal, and wraps a javascript: call to webSocket(...) in
 * an H5CallContent tagged as the navigation-bar interface. It then hands that content to the web
 * app's activity callback.
 */
package com.zenderen.android.ui.webview.jsinterface;

import android.webkit.JavascriptInterface;

import com.zenderen.android.log.L;
import com.zenderen.android.ui.webview.IWebApp;
import com.zenderen.android.ui.webview.entity.H5CallContent;

public class JsBridge {
    private IWebApp mWebApp;

    public JsBridge(IWebApp webApp) {
        mWebApp = webApp;
    }

    @JavascriptInterface
    public void sendMsg(String name, String msg) {
        L.d("JsBridge", name + "=============" + msg);
        // Escaping lets any text sit inside the double quotes; with msg x"y the quote is written
        // as \" so the literal still ends at the final quote.
        String jsUrl = "javascript:webSocket(" + "\"" + toJsStringContent(name + "=============" + msg) + "\")";
        H5CallContent h5CallContent = H5CallContent.createH5CallContent(JsInterfaceHandler.JsInterfaceApi._js_bar, "sendMsg", jsUrl);

        mWebApp.getIActivityCallBack().sendH5CallToHandler(mWebApp, h5CallContent);
    }

    /**
     * Turns any text into the body of a double-quoted JavaScript string literal; the builder
     * starts 16 chars larger to absorb a few escapes without regrowing.
     */
    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }
}
