/*
 * Defines the ids and names of two JavaScript interfaces, login and navigation bar. The
 * JsInterfaceApi enum pairs each id with its name, and callers pass an enum constant to
 * H5CallContent.
 */
package com.zenderen.android.ui.webview.jsinterface;

public class JsInterfaceHandler {

    //<editor-fold desc="js接口定义">

    public static final String _JS_CALL_TO_LOGIN_NAME = "_talvifen_login";//登录

    public static final int _JS_CALL_TO_LOGIN = 1000;//登录

    public static final String _JS_CALL_TO_NAVBAR_NAME = "_talvifen_ntv_bar";//app底部栏

    public static final int _JS_CALL_TO_NAVBAR = 1003;//toolBar
    //</editor-fold>


    public static enum JsInterfaceApi {

        _js_bar(_JS_CALL_TO_NAVBAR, _JS_CALL_TO_NAVBAR_NAME),

        _js_login(_JS_CALL_TO_LOGIN, _JS_CALL_TO_LOGIN_NAME);

        /**
         * Each constant stores the id and name given here, and the getters return them unchanged.
         */
        JsInterfaceApi(int jsInterfaceId, String jsInterfaceName) {
            this.jsInterfaceId = jsInterfaceId;
            this.jsInterfaceName = jsInterfaceName;
        }

        int jsInterfaceId;

        String jsInterfaceName;

        public int getJsInterfaceId() {
            return jsInterfaceId;
        }

        public String getJsInterfaceName() {
            return jsInterfaceName;
        }
    }

}
