package com.talvifen.init;

import android.app.Application;

import com.talvifen.push.PushManager;
import com.zenderen.android.util.AppUtil;

/**
 * Starts JPush through PushManager.
 */
public class PushInitializer implements AppInitializer.Initializer {
    private static final PushInitializer instance = new PushInitializer();

    public static PushInitializer getInstance() {
        return instance;
    }

    @Override
    public void initialize(Application application) {
        // PushManager.init does nothing without a context, so withContext comes first.
        PushManager.getInstance().withContext(application);
        PushManager.getInstance().init(AppUtil.isDebuggable());
    }
}
