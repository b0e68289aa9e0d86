/*
 * Holds one call made from a page: the API enum whose id the dispatcher uses to pick an
 * IWebHandler, the API name, and the raw JSON argument string that each handler parses itself.
 */
package com.zenderen.android.ui.webview.entity;

import com.zenderen.android.ui.webview.jsinterface.JsInterfaceHandler;

/**
 * H5调用参数封装类.
 *
 */
public class H5CallContent {
    //调用的API
    private JsInterfaceHandler.JsInterfaceApi jsInterfaceApi;
    public String jsApiName;
    //方法调用的参数
    private String h5CallJsonString;

    public JsInterfaceHandler.JsInterfaceApi getJsInterfaceApi() {
        return jsInterfaceApi;
    }

    public String getH5CallJsonString() {
        return h5CallJsonString;
    }

    public H5CallContent(JsInterfaceHandler.JsInterfaceApi jsInterfaceApi, String jsApiName, String h5CallJsonString) {
        this.jsInterfaceApi = jsInterfaceApi;
        this.jsApiName = jsApiName;
        this.h5CallJsonString = h5CallJsonString;
    }

    /**
     * Static factory that simply forwards to the constructor; the three values are stored as
     * given, with no checks.
     */
    public static H5CallContent createH5CallContent(JsInterfaceHandler.JsInterfaceApi jsInterfaceApi,String jsApiName, String h5CallJsonString) {
        return new H5CallContent(jsInterfaceApi,jsApiName, h5CallJsonString);
    }
}
