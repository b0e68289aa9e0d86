/*
 * Static helpers that configure a WebView's WebSettings: cache policy, a base set of behaviors, a
 * network-dependent cache mode, the user agent, and database storage. Each acts only on the
 * settings passed in, apart from the process-wide debugging switch, so callers pick which to apply
 * and in what order. baseSetting sets LOAD_DEFAULT, so a later dynamicNetStateCachePolicy call can
 * switch to cache-first when offline.
 */
package com.zenderen.android.ui.webview.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.NetworkUtil;

import java.lang.reflect.Method;

public final class WebSettingsUtils {

    public static void baseCachePolicy(WebSettings ws, Context context) {
        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(true);
        // Without a context the app cache path is left unset.
        if (context != null) {
            ws.setAppCachePath(context.getCacheDir().getAbsolutePath());
        }
    }

    public static void baseSetting(WebSettings ws, Context context) {
        //设置不需要用户交互的情况下，播放视频，例如html视频
        Class<? extends WebSettings> wsClass = ws.getClass();

        try {
            // getDeclaredMethod looks only at the runtime class itself, not its superclasses; if
            // the method is not found, the exception is printed and the remaining settings still
            // apply.
            Method method = wsClass.getDeclaredMethod("setMediaPlaybackRequiresUserGesture", boolean.class);
            method.invoke(ws, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // By default, no files are accessible.
        ws.setAllowFileAccessFromFileURLs(false);//是否允许JavaScript访问file同源策略对本地文件
        ws.setAllowUniversalAccessFromFileURLs(false);//是否允许JavaScript读取其他同源策略

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Content debugging is a static, process-wide switch, turned on only for debuggable
            // builds.
            if (AppUtil.isDebuggable()) {//调试环境下
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // 设置WebView是否使用预览模式加载界面。
        ws.setLoadWithOverviewMode(false);
        // 启动数据保存功能
        ws.setSaveFormData(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        // 启用缓存
        ws.setAppCacheEnabled(true);
        // 缓存模式
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持viewport
        ws.setUseWideViewPort(true);

        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);
        // 支持地理位置
        ws.setGeolocationEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportMultipleWindows(true);

        // 当代码通过loadUrl加载的时候，默认系统会阻止加载https链接中的Http图片；兼容模式放行图片，仍阻止Http脚本和框架
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Fixing text zoom at 100 keeps page text from scaling with the system font size.
        ws.setTextZoom(100);
    }

    public static void dynamicNetStateCachePolicy(WebSettings ws, Context context) {
        int cacheMode = ws.getCacheMode();
        // Online keeps the normal cache mode; offline uses cached copies, even expired ones,
        // before trying the network.
        int realMode = NetworkUtil.isAvailable(context) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK;
        if (cacheMode != realMode) {
            ws.setCacheMode(realMode);
        }
    }

    /**
     * define user_agent
     *
     * @param ws
     */
    public static void defineUserAgent(WebSettings ws) {
        String userAgent = ws.getUserAgentString();
        // Appends to the current string, so each call adds the suffix again; the version comes
        // from the application context, not from a parameter.
        userAgent += " talvifen/android version=" + CommonUtil.getVersion(ApplicationContext.context);
        ws.setUserAgentString(userAgent);
    }

    /**
     * define data store
     */
    public static void defineDatabase(WebSettings ws, Context context) {
        // 启用数据库
        ws.setDatabaseEnabled(true);
        if (context != null) {
            String strDatabasePath = context.getDir("database", Context.MODE_PRIVATE).getPath();
            // 设置数据库及定位数据库路径
            ws.setDatabasePath(strDatabasePath);
            ws.setGeolocationDatabasePath(strDatabasePath);
        }
    }
}
