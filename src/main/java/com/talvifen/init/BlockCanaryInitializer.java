/*
 * Installs BlockCanary on the application with a plain BlockCanaryContext and starts monitoring at
 * once. AppInitializer runs it through one instance created when the class loads.
 */
package com.talvifen.init;

import android.app.Application;

import com.github.moduth.blockcanary.BlockCanary;
import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * Watches the main thread for blocks with BlockCanary, using its default settings.
 */
public class BlockCanaryInitializer implements AppInitializer.Initializer {
    private static final BlockCanaryInitializer instance = new BlockCanaryInitializer();

    public static BlockCanaryInitializer getInstance() {
        return instance;
    }

    @Override
    public void initialize(Application application) {
        BlockCanary.install(application, new BlockCanaryContext()).start();
    }
}
