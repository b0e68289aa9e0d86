/*
 * Static helpers that read the active network from the system connectivity service and report
 * whether it is available, whether it is connected, and a short label for its kind. Each public
 * method goes through getActiveNetworkInfo, and every caller treats a null result as no network.
 * getNetWorkTypeName takes no argument because it reads the context from ApplicationContext.
 */
package com.zenderen.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态，通过ConnectivityManager查询
 */
public class NetworkUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private NetworkUtil() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give null, so callers must check before
        // reading any field.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 当前网络是否可用
     */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * 当前网络是否已连接
     */
    public static boolean netIsAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型：WIFI、2G、3G、4G，其他移动网络为其子类型名，无网络为NONE
     */
    public static String getNetWorkTypeName() {
        NetworkInfo info = getActiveNetworkInfo(ApplicationContext.getApplicationContext());
        // A network that exists but is not connected yet also counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any other non-mobile type returns the platform's type name as it is.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName();
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Mobile subtypes not listed above fall back to the system's subtype name, so the
            // result is not limited to the 2G, 3G and 4G labels.
            default:
                return info.getSubtypeName();
        }
    }
}
