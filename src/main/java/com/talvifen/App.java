/*
 * Sets up process-wide state for the application: it records itself as the global instance,
 * installs LeakCanary and publishes itself through ApplicationContext. In the main process only,
 * it then runs a chain of initializers through AppInitializer. A global RxJava error handler is
 * installed last, and MultiDex is loaded earlier in attachBaseContext.
 */
package com.talvifen;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.talvifen.common.broadcast.AccountBroadcastReceiver;
import com.talvifen.init.ARouterInitializer;
import com.talvifen.init.AppInitializer;
import com.talvifen.init.BlockCanaryInitializer;
import com.talvifen.init.BuglyInitializer;
import com.talvifen.init.DatabaseInitializer;
import com.talvifen.init.PushInitializer;
import com.talvifen.init.UMInitializer;
import com.talvifen.init.WalleChannelInitializer;
import com.zenderen.android.log.L;
import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.CommonUtil;
import com.squareup.leakcanary.LeakCanary;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * @Description 应用程序
 */
public class App extends Application {
    private static final String TAG = "App";

    /**
     * 渠道名称
     */
    public static volatile String channelName = "app_bp";

    /**
     * 是否已读取渠道名称
     */

    public static volatile boolean hasReadChannel = false;

    /**
     * Assigned at the start of onCreate, before the LeakCanary check, so getInstance works even in
     * the analyzer process; it is null before onCreate runs.
     */
    protected static Application mApplication;

    public static final Object lock = new Object();

    /**
     * 微信的appid
     */
    public static String wxId = "WECHAT_APP_ID";

    AccountBroadcastReceiver accountReceiver;

    public static Application getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        mApplication = this;
        // LeakCanary runs its heap analysis in a separate process of the same app; returning here
        // keeps that process from running the app's setup.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
        super.onCreate();
        setupHooks();
        ApplicationContext.application = this;
        ApplicationContext.context = this;
        AppUtil.syncDebuggable(this);

        String processName = CommonUtil.getProcessName();
        // Only the process whose name equals the application id initializes modules; other
        // processes of the app skip this.
        if (BuildConfig.APPLICATION_ID.equals(processName)) {
            initializeModules();
        }

        // Without a handler, RxJava passes errors it cannot deliver to the thread's
        // uncaught-exception handler, which crashes the app; this one only prints and logs them.
        RxJavaPlugins.setErrorHandler(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                L.e(TAG, "RxJavaPlugins throw error" + throwable.getMessage());
            }
        });
    }

    private void setupHooks() {
    }

    private void initializeModules() {
        AppInitializer.getInstance()
                .addInitializer(WalleChannelInitializer.getInstance())
                .addInitializer(BlockCanaryInitializer.getInstance())
                .addInitializer(BuglyInitializer.getInstance())
                .addInitializer(BlockCanaryInitializer.getInstance())
                .addInitializer(ARouterInitializer.getInstance())
                .addInitializer(UMInitializer.getInstance())
                .addInitializer(PushInitializer.getInstance())
                .addInitializer(DatabaseInitializer.getInstance())
                .initialize(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during the
        // setup that follows.
        MultiDex.install(this);
    }

}
