/*
 * Click listener base that forwards a click to onClicked only when at least a second has passed
 * since the last forwarded click, timed on the elapsed-realtime clock.
 */
package com.zenderen.android.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击的点击监听，两次点击间隔小于MIN_CLICK_DELAY_TIME时忽略后一次
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click yet, and ignored clicks leave lastClickTime unchanged.
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onClicked(v);
        }
    }

    public abstract void onClicked(View v);
}
