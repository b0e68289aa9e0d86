package com.talvifen.init;

import android.app.Application;

import com.talvifen.App;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zenderen.android.util.AppUtil;

/**
 * Starts Umeng analytics for the channel read before. The app key comes from the UMENG_APPKEY
 * meta-data of the manifest.
 */
public class UMInitializer implements AppInitializer.Initializer {
    private static final UMInitializer instance = new UMInitializer();

    public static UMInitializer getInstance() {
        return instance;
    }

    @Override
    public void initialize(Application application) {
        UMConfigure.setLogEnabled(AppUtil.isDebuggable());
        UMConfigure.init(application, null, App.channelName, UMConfigure.DEVICE_TYPE_PHONE, null);
        // The activities and fragments report their pages themselves (onResume/onPause,
        // onPageStart/onPageEnd).
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }
}
