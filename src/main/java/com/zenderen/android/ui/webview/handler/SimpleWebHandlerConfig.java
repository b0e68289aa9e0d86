/*
 * Static map from API id to handler, shared by every instance; insertion order is kept, and a
 * repeated put replaces the earlier handler.
 */
package com.zenderen.android.ui.webview.handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * H5调用处理器的配置，JsInterfaceId 与 IWebHandler 一一对应
 */
public class SimpleWebHandlerConfig {

    public static Map<Integer, IWebHandler> webHandlerMap = new LinkedHashMap<Integer, IWebHandler>();

    public Map<Integer, IWebHandler> getWebHandlerMap() {
        return webHandlerMap;
    }
}
