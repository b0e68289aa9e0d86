/*
 * Static holder for the application and its context, plus a helper that unwraps ContextWrapper
 * chains to find an Activity. The fields are public and stay null until they are assigned.
 */
package com.zenderen.android.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 全局的Application Context，由Application.onCreate赋值
 */
public class ApplicationContext {

    public static Application application;
    public static Context context;

    public static Context getApplicationContext() {
        return context;
    }

    /**
     * 从Context(包括其包装类)中取出所属的Activity，找不到时返回null
     */
    public static Activity getActivityContext(Context context) {
        // Each step moves one level down through getBaseContext(). The loop stops at the first
        // non-wrapper (for example a ContextImpl, or null) and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
