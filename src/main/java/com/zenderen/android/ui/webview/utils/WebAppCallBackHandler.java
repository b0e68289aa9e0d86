/*
 * Holds the web app's list of H5 view handlers and runs app-supplied scripts inside its WebView.
 */
package com.zenderen.android.ui.webview.utils;

import android.os.Build;

import com.zenderen.android.ui.webview.IWebApp;
import com.zenderen.android.ui.webview.handler.IH5ViewHandler;

import java.util.ArrayList;

public class WebAppCallBackHandler {

    private IWebApp mWebApp;

    private ArrayList<IH5ViewHandler> mH5ViewHandlers = new ArrayList<>();

    public WebAppCallBackHandler(IWebApp webApp) {
        mWebApp = webApp;
    }

    /**
     * Returns the live list, so handlers that callers add are kept here.
     */
    public ArrayList<IH5ViewHandler> getH5ViewHandlers() {
        return mH5ViewHandlers;
    }

    /**
     * app回调h5
     */
    public void callBackToH5(final String script) {

        // Does nothing once the activity is finishing; otherwise the script runs later on the UI
        // thread, where WebView calls must be made.
        if (!mWebApp.getWebappActivity().isFinishing()) {
            mWebApp.getWebappActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // From KITKAT on the script is evaluated and its result dropped; older
                    // versions load it as a URL, so it needs a javascript: prefix there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWebApp.getWebView().evaluateJavascript(script, null);
                    } else {
                        mWebApp.getWebView().loadUrl(script);
                    }
                }
            });
        }
    }


}
