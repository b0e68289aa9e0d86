package com.talvifen.init;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the module initializers of the app in the order they were added.
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();

    private final List<Initializer> initializers = new ArrayList<>();

    public static AppInitializer getInstance() {
        return instance;
    }

    public AppInitializer addInitializer(Initializer initializer) {
        initializers.add(initializer);
        return this;
    }

    /**
     * Runs every added initializer once, then forgets them, so a later round starts empty.
     */
    public void initialize(Application application) {
        for (Initializer initializer : initializers) {
            initializer.initialize(application);
        }
        initializers.clear();
    }

    /**
     * One module's setup, run from App.onCreate in the main process.
     */
    public interface Initializer {
        void initialize(Application application);
    }
}
