/*
 * Each request goes through show, which drops empty text and then runs showInternal on the main
 * thread, either directly or by posting it to a main-looper Handler. showInternal cancels the held
 * toast before making a new one. The static mToast is the only state, so cancelToast dismisses
 * whichever toast was shown last.
 */
package com.zenderen.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 基于Application Context的Toast封装，同一时间只显示一个Toast，非主线程调用时切到主线程显示
 */
public class ToastUtil {

    private static Toast mToast;

    private ToastUtil() {
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(@StringRes int strId) {
        Context context = ApplicationContext.getApplicationContext();
        show(context.getString(strId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(@StringRes int strId) {
        Context context = ApplicationContext.getApplicationContext();
        show(context.getString(strId), Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        // TextUtils.isEmpty also covers null, so a missing string shows nothing and leaves the
        // current toast in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showInternal(text, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showInternal(text, duration);
                }
            });
        }
    }

    private static void showInternal(String text, int duration) {
        // Cancelling first means a quick second call replaces the first toast instead of queueing
        // behind it.
        cancelToast();
        mToast = Toast.makeText(ApplicationContext.getApplicationContext(), text, duration);
        mToast.show();
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
