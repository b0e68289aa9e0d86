package com.talvifen.init;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.talvifen.App;
import com.zenderen.android.util.AppUtil;

/**
 * Reads the channel written into the APK. Without one, the default App.channelName stays.
 */
public class WalleChannelInitializer implements AppInitializer.Initializer {
    private static final WalleChannelInitializer instance = new WalleChannelInitializer();

    public static WalleChannelInitializer getInstance() {
        return instance;
    }

    @Override
    public void initialize(Application application) {
        String channel = WalleChannelReader.getChannel(application);
        synchronized (App.lock) {
            if (!TextUtils.isEmpty(channel)) {
                App.channelName = channel;
            }
            // The library sends this one in the request header and to the web pages.
            AppUtil.channelName = App.channelName;
            App.hasReadChannel = true;
        }
    }
}
