/*
 * Table from API id to IWebHandler that forwards each message's H5CallContent to the handler
 * registered for its id; calls with no registered id are dropped.
 */
package com.zenderen.android.ui.webview.handler;

import android.os.Message;

import com.zenderen.android.ui.webview.entity.H5CallContent;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 分发H5的callback请求,可扩展
 *
 */
public class WebappCallbackDispatcher {

    private HashMap<Integer, IWebHandler> webHandlerMap = new LinkedHashMap<Integer, IWebHandler>();

    public void handle(Message msg) {
        H5CallContent h5CallContent = (H5CallContent) msg.obj;
        if (webHandlerMap != null && !webHandlerMap.isEmpty()) {
            IWebHandler iWebHandlerProxy = webHandlerMap.get(
                    h5CallContent.getJsInterfaceApi().getJsInterfaceId());
            if (iWebHandlerProxy != null) {
                //代理模式
                iWebHandlerProxy.handlerMsg(h5CallContent);
            }
        }
    }

    public void addHandler(int what, IWebHandler handler) {
        // First registration wins: addHandler(7, A) then addHandler(7, B) leaves A in place.
        if (webHandlerMap.containsKey(what)) {
            return;
        }
        webHandlerMap.put(what, handler);
    }
}
