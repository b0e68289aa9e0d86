/*
 * Static app-level helpers: a cached debuggable flag read from ApplicationInfo, a channel name
 * assigned elsewhere, and a launcher for the system APK installer. isDebuggable returns false
 * until syncDebuggable has run once.
 */
package com.zenderen.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import com.yanzhenjie.permission.FileProvider;

import java.io.File;

/**
 * App相关信息：是否可调试、渠道名、安装apk
 */
public class AppUtil {

    /**
     * 渠道名，由渠道初始化时赋值
     */
    public static volatile String channelName;

    private static boolean debuggable;

    private AppUtil() {
    }

    /**
     * 根据应用的FLAG_DEBUGGABLE同步是否可调试，Application启动时调用
     */
    public static void syncDebuggable(Context context) {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static String getChannelName() {
        return channelName;
    }

    /**
     * 安装apk，7.0及以上通过FileProvider(authority为包名+".file.path.share")提供文件
     *
     * @param packageName 当前app的包名
     */
    public static void installApk(Context context, File file, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, packageName + ".file.path.share", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
