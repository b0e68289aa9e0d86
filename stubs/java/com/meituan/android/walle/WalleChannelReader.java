// Stand-in for the Walle channel reader (com.meituan.android.walle), which no registry serves: this
// build writes no channel into its APK, so there is none to read.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /**
     * The channel written into the APK, or null when it has none.
     */
    public static String getChannel(Context context) {
        return null;
    }
}
