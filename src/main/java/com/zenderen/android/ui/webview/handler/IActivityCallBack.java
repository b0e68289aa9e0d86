/*
 * Host lifecycle events to forward into the web layer, a destroyed check, and a way to hand an H5
 * call over for dispatch; WebAppHandler implements it.
 */
package com.zenderen.android.ui.webview.handler;

import android.content.Intent;
import android.os.Bundle;

import com.zenderen.android.ui.webview.IWebApp;
import com.zenderen.android.ui.webview.entity.H5CallContent;

public interface IActivityCallBack {
    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 保存WebView定位页面
     */
    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onResume();

    void onDestroy();

    /**
     * Receives the bundle written by onSaveInstanceState so the last page can be reloaded.
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * 判断当前页面是否销毁
     *
     * @return 是否已销毁
     */
    boolean isDestroy();

    /**
     * 发送消息
     *
     * @param iWebApp       IWebApp
     * @param h5CallContent h5CallContent
     */
    void sendH5CallToHandler(IWebApp iWebApp, H5CallContent h5CallContent);
}
