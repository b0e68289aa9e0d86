/*
 * JSON argument of a login call; LoginHandler replies only when type is 0.
 */
package com.zenderen.android.ui.webview.entity.login;

public class LoginRequest {

    /**
     * 登录类型，0：开始手机号登录流程
     */
    public int type;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 密码
     */
    public String userPsw;
}
