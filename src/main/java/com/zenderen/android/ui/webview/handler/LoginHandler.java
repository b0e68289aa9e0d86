/*
 * Handles login calls: parses the JSON argument into a LoginRequest and, for type 0, shows a toast
 * and runs a webSocket script carrying the user name.
 */
package com.zenderen.android.ui.webview.handler;

import com.zenderen.android.log.L;
import com.zenderen.android.ui.webview.IWebApp;
import com.zenderen.android.ui.webview.entity.H5CallContent;
import com.zenderen.android.ui.webview.entity.login.LoginRequest;
import com.zenderen.android.util.GsonUtil;
import com.zenderen.android.util.ToastUtil;

/**
 * 拦截器的一个IWebHandler，该实现作为事例演示
 */
public class LoginHandler implements IWebHandler {

    private IWebApp mWebApp;

    public LoginHandler(IWebApp webApp) {
        this.mWebApp = webApp;
    }

    @Override
    public void handlerMsg(H5CallContent h5CallContent) {
        try {
            LoginRequest request = GsonUtil.fromJson(h5CallContent.getH5CallJsonString(),
                    LoginRequest.class);
            // Other types get no reply. Backslashes are escaped before quotes and line breaks so
            // the backslashes those steps add are not doubled; a name a"b ends up as a\"b inside
            // the quoted argument, and a null name as null.
            if (request.type == 0) {
                ToastUtil.showToast("APP-开始手机号登录流程");
                // 用户名转义后再拼入JS字符串，防止脚本注入
                String userName = String.valueOf(request.userName)
                        .replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r");
                //处理完成后需要回调给H5
                String backResult = "javascript:webSocket(\"" + userName
                        + "------登录成功\")";
                L.d("======", backResult);
                mWebApp.getWebappCallBackHandler().callBackToH5(backResult);
            }
        } catch (Exception e) {
            // Any exception, including one from reading a null parse result, sends a fixed error
            // script instead.
            mWebApp.getWebappCallBackHandler()
                    .callBackToH5("javascript:webSocket(\"数据解析异常！！！\")");
        }
    }
}
