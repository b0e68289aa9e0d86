// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: the base of the app's
// push receiver; with no push service nothing arrives, and what does is ignored.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
