/*
 * Exposes the Handler onto which H5 calls are queued for dispatch.
 */
package com.zenderen.android.ui.webview.handler;

import android.os.Handler;

public interface IHandlerProxy {

    Handler getMsgHandler();
}
