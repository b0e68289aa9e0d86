package com.zenderen.android.ui.webview.handler;

import com.zenderen.android.ui.webview.entity.H5CallContent;

/**
 * 代理模式，处理H5的操作及扩展功能。
 */
public interface IWebHandler {


    /**
     * 根据JsInterfaceId 回调不同方法
     *
     * @param h5CallContent {@link H5CallContent}
     */
    void handlerMsg(H5CallContent h5CallContent);

}
