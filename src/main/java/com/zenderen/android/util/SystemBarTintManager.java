/*
 * Adds no behavior and only forwards the activity to the library constructor, so code can import
 * it from this package.
 */
package com.zenderen.android.util;

import android.app.Activity;

/**
 * 状态栏/导航栏着色，即SystemBarTint库(com.readystatesoftware.systembartint)的SystemBarTintManager，
 * SystemBarConfig等成员都由它提供
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
