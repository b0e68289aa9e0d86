// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: push is not rebuilt, so
// init only notes that no push service runs in this build.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPushInterface", "no push service in this build");
        }
    }
}
