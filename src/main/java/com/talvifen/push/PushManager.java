/*
 * Keeps one shared instance that stores an Android context and starts the JPush SDK with it, so
 * withContext must be called before init.
 */
package com.talvifen.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;

    public static PushManager getInstance() {
        return instance;
    }

    public void withContext(Context context) {
        this.context = context;
    }


    /**
     * Does nothing while no context has been supplied, and debug mode is always switched on
     * whatever isDebug holds.
     */
    public void init(boolean isDebug) {
        if (context != null) {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(context);
        }
    }
}
