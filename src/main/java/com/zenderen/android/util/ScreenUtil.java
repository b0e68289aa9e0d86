/*
 * Reads the screen size in pixels from the default display's metrics, and resolves the theme's
 * action bar height into pixels.
 */
package com.zenderen.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    private ScreenUtil() {

    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // A new DisplayMetrics is filled on each call, so nothing is cached between calls.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 获取主题中ActionBar的高度
     */
    public static int getActionBarSize(Context context) {
        TypedValue tv = new TypedValue();
        // Passing true resolves references, so tv.data holds a complex dimension, which is then
        // converted to pixels with the resources' density.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        // A theme without the attribute gives zero instead of failing.
        return 0;
    }
}
