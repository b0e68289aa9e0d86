/*
 * Debug-only wrappers around android.util.Log: every method does nothing unless DEBUG is true, and
 * DEBUG is read once from AppUtil.isDebuggable when the class loads. The one-argument overloads
 * log under the shared static TAG, which tag() replaces for all later calls, again only in debug
 * builds. The two-argument overloads log under the tag they are given.
 */
package com.zenderen.android.log;

import android.util.Log;

import com.zenderen.android.util.AppUtil;

public class L {
    private static String TAG = "com.zenderen.android";
    /**
     * Fixed when the class loads, so a later change in debuggability does not switch logging on or
     * off.
     */
    private static final boolean DEBUG = AppUtil.isDebuggable();

    public static void tag(String tag) {
        if (DEBUG) {
            TAG = tag;
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
}
