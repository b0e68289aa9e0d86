/*
 * Routes calls from pages to handlers: sendH5CallToHandler wraps an H5CallContent in a message,
 * the message Handler receives it on its looper thread, and a lazily created dispatcher picks an
 * IWebHandler by API id. initWebHandlerConfig must run first to fill the dispatcher. The class
 * also saves and restores the last URL across state loss and clears pending messages on destroy.
 */
package com.zenderen.android.ui.webview.handler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenderen.android.ui.webview.IWebApp;
import com.zenderen.android.ui.webview.entity.H5CallContent;
import com.zenderen.android.ui.webview.jsinterface.JsInterfaceHandler;

import java.util.Map;

public class WebAppHandler implements IActivityCallBack, IHandlerProxy {
    public static final int MSG_UPDATE_TITLE = 1;
    /**
     * Only these two codes reach the dispatch step; messages with any other code are ignored.
     */
    public static final int MSG_SWITCH_HANDLER = 64;

    private IWebApp mWebApp;
    private WebappCallbackDispatcher mWebappCallbackDispatcher;
    private String mLastUrl;

    public WebAppHandler(IWebApp webApp) {

        this.mWebApp = webApp;
    }

    public void addHandler(int key, IWebHandler value) {
        getWebappCallbackDispatcher().addHandler(key, value);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        //回调例子
        for (IH5ViewHandler h5ViewHandler : mWebApp.getWebappCallBackHandler().getH5ViewHandlers()) {
            h5ViewHandler.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued messages and releases the Handler; afterwards getMsgHandler returns null.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 恢复WebView被回收前加载的页面
        try {
            // Reloads the URL stored under lastUrl by onSaveInstanceState; any exception, such as
            // a missing WebView, is swallowed.
            if (savedInstanceState != null) {
                mLastUrl = (String) savedInstanceState.getSerializable("lastUrl");
                mWebApp.getWebView().loadUrl(mLastUrl);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存当前加载的页面
        if (mWebApp.getWebView() != null && !TextUtils.isEmpty(mWebApp.getWebView().getUrl())) {

            // Saved only when the WebView exists and has a non-empty URL, so a fresh page leaves
            // the bundle untouched.
            outState.putSerializable("lastUrl", mWebApp.getWebView().getUrl());
        }
    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    private synchronized WebappCallbackDispatcher getWebappCallbackDispatcher() {
        // Synchronized lazy creation, so concurrent first callers share one dispatcher.
        if (mWebappCallbackDispatcher == null) {
            mWebappCallbackDispatcher = new WebappCallbackDispatcher();
        }
        return mWebappCallbackDispatcher;
    }

    public void initWebHandlerConfig(IWebApp webApp) {
        // The config's map is static, so these puts replace handlers left by an earlier call, and
        // the loop below copies every entry the map holds, including ones put elsewhere.
        SimpleWebHandlerConfig webHandlerConfig = new SimpleWebHandlerConfig();
        //例子，在webHandlerMap中添加一对KV(键值对)，一个ID对应一个功能。JsInterfaceId写在JsInterfaceHandler类中。
        //JsInterfaceId 与拦截器一一对应，通过JsInterfaceId分发消息给对应功能的拦截器。
        //当H5调用时会根据h5发过来的JsInterfaceId找到对应的功能拦截器。
        //详情请看WebappCallbackDispatcher类的handle()函数
        webHandlerConfig.getWebHandlerMap().put(
                JsInterfaceHandler.JsInterfaceApi._js_login.getJsInterfaceId(),
                new LoginHandler(webApp));
        webHandlerConfig.getWebHandlerMap().put(
                JsInterfaceHandler.JsInterfaceApi._js_bar.getJsInterfaceId(),
                new WebSocketHandler(webApp));

        for (Map.Entry<Integer, IWebHandler> entry : webHandlerConfig.getWebHandlerMap().entrySet()) {
            // The dispatcher keeps the first handler for a key, so a second call on the same
            // object adds nothing for keys already present.
            getWebappCallbackDispatcher().addHandler(entry.getKey(), entry.getValue());
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_TITLE: {
                    String message = (String) msg.obj;
                    mWebApp.setNavigationBarFromH5(message);
                    break;
                }
                case MSG_SWITCH_HANDLER: {
                    break;
                }
                default:
                    return;
            }

            getWebappCallbackDispatcher().handle(msg);
        }
    };

    @Override
    public void sendH5CallToHandler(IWebApp webApp, H5CallContent h5CallContent) {

        // Posts to the web app's message Handler rather than using the webApp argument, and
        // returns at once; the IWebHandler runs later on that Handler's looper thread.
        Message msg = Message.obtain();
        msg.what = MSG_SWITCH_HANDLER;
        msg.obj = h5CallContent;
        mWebApp.getWebappMsgHandler().sendMessage(msg);

    }

    @Override
    public Handler getMsgHandler() {
        return mHandler;
    }
}
