package com.talvifen.init;

import android.app.Application;

import com.talvifen.App;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Starts Bugly crash reporting. Bugly reads its app id from the BUGLY_APPID meta-data of the
 * manifest and does nothing without it.
 */
public class BuglyInitializer implements AppInitializer.Initializer {
    private static final BuglyInitializer instance = new BuglyInitializer();

    public static BuglyInitializer getInstance() {
        return instance;
    }

    @Override
    public void initialize(Application application) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(App.channelName);
        CrashReport.initCrashReport(application, strategy);
    }
}
