/*
 * Converts dp to pixels by passing straight to CommonUtil.dpToPx. The private constructor leaves
 * it static-only.
 */
package com.talvifen.util;

import android.content.Context;

import com.zenderen.android.util.CommonUtil;

/**
 * 尺寸换算
 */
public class PixUtils {

    private PixUtils() {
    }

    /**
     * dp转px，同CommonUtil.dpToPx
     */
    public static int dip2px(Context context, float dpValue) {
        return CommonUtil.dpToPx(context, dpValue);
    }
}
