package com.talvifen.init;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenderen.android.util.AppUtil;

/**
 * Loads the route tables of ARouter, with its log and debug mode in a debuggable build.
 */
public class ARouterInitializer implements AppInitializer.Initializer {
    private static final ARouterInitializer instance = new ARouterInitializer();

    public static ARouterInitializer getInstance() {
        return instance;
    }

    @Override
    public void initialize(Application application) {
        // Debug mode has to be set before init.
        if (AppUtil.isDebuggable()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
    }
}
