/*
 * Echo handler: passes the call's raw JSON argument unchanged to the page callback as the script
 * to run, then shows the same text in a toast.
 */
package com.zenderen.android.ui.webview.handler;

import com.zenderen.android.ui.webview.IWebApp;
import com.zenderen.android.ui.webview.entity.H5CallContent;
import com.zenderen.android.util.ToastUtil;

public class WebSocketHandler implements IWebHandler {
    private IWebApp mWebApp;

    public WebSocketHandler(IWebApp webApp) {
        this.mWebApp = webApp;
    }

    @Override
    public void handlerMsg(H5CallContent h5CallContent) {
        //处理完成后需要回调给H5
        mWebApp.getWebappCallBackHandler().callBackToH5(h5CallContent.getH5CallJsonString());
        ToastUtil.showToast(h5CallContent.getH5CallJsonString());
    }
}
