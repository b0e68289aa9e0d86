/*
 * Reacts to the login-action broadcast by clearing the current user and restarting MainActivity as
 * a fresh task.
 */
package com.talvifen.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvifen.common.UserManager;
import com.talvifen.home.MainActivity;
import com.zenderen.android.log.L;
import com.zenderen.android.util.ToastUtil;

public class AccountBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "AccountBroadcastReceive";

    public static final String LOGIN_STATE = "loginState";
    public static final int STATE_LOGIN_IN = 1;
    public static final int STATE_LOGIN_OUT = 0;
    public static final String ACTION = "com.talvifen.android.login";
    /**
     * Static, so only the first matching broadcast in the process acts; nothing here sets it back
     * to true.
     */
    public static boolean isFirstReceived = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        L.w(TAG,"onReceive"+UserManager.getInstance().isLogin());
        if(isFirstReceived && ACTION.equals(intent.getAction())){
            isFirstReceived = false;
            L.w(TAG,"enter----");
            ToastUtil.showToast("退出登录");
            UserManager.getInstance().setCurrentUser(null);
            Intent mainIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context, and together with
            // CLEAR_TASK it drops the existing activity stack before MainActivity opens.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }

    }


}
