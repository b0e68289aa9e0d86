/*
 * Shows a centered custom toast from any thread by reusing one static Toast built on the
 * application context. showToast posts to the main looper. The first call inflates the layout and
 * creates the toast; later calls only replace its text and duration. showInternal restarts the
 * toast so the new text appears at once, and cancelToast hides it but keeps the instance for
 * reuse.
 */
package com.zenderen.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenderen.android.R;

/**
 * 基于Application Context的Toast封装
 */

public class CenterToast {

    /**
     * Created lazily on the main thread and never reset, so the layout and centered gravity are
     * set up only once.
     */
    private static Toast mToast;

    public static void showToast(@StringRes int strId) {
        Context context = ApplicationContext.getApplicationContext();
        String text = context.getString(strId);
        showToast(text);
    }

    /**
     * 居中显示Toast短暂提示
     * @param text 显示的文本
     */
    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * 居中显示Toast提示
     *
     * @param text   显示的文本
     * @param length Toast的显示时长,长/短
     */
    public static void showToast(final @NonNull String text, final int length) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Posting to the main looper lets background threads call this, since toast views must be
        // touched on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null == mToast) {
                    Context context = ApplicationContext.getApplicationContext();
                    mToast = new Toast(context);
                    ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.base_toast_center, null);
                    TextView tvContent = view.findViewById(R.id.tv_center_toast);
                    tvContent.setText(text);
                    mToast.setView(view);
                    mToast.setDuration(length);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    showInternal();
                } else {
                    if (mToast.getView() != null) {
                        TextView textView = (TextView) mToast.getView().findViewById(R.id.tv_center_toast);
                        textView.setText(text);
                        mToast.setDuration(length);
                        showInternal();
                    }
                }
            }
        });
    }

    private static void showInternal() {
        if (mToast != null) {
            try {
                // Cancelling a visible toast first lets show() restart it with the new text; any
                // failure is printed and swallowed.
                if (mToast.getView().isShown()) {
                    mToast.cancel();
                }
                mToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
