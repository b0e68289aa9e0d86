/*
 * ProgressDialog that is given its message and back-key choice in the constructor; building it
 * only configures it, and it appears when show is called.
 */
package com.zenderen.android.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的进度对话框：转圈加提示文字
 */
public class LoadingProgressDialog extends ProgressDialog {

    /**
     * @param message     提示文字
     * @param cancellable 是否允许返回键取消；点击对话框外部始终不取消
     */
    public LoadingProgressDialog(Context context, String message, boolean cancellable) {
        super(context);
        setMessage(message);
        setCancelable(cancellable);
        setCanceledOnTouchOutside(false);
    }
}
