/*
 * Converts dp to whole pixels by screen density, rounding to nearest: 3 dp at density 1.5 gives
 * (int) (4.5 + 0.5) = 5 px.
 */
package com.zenderen.android.ui.countdown;

import android.content.Context;

/**
 * 倒计时控件用到的尺寸换算
 */
public final class Utils {

    private Utils() {
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
