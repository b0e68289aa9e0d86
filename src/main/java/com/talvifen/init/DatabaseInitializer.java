package com.talvifen.init;

import android.app.Application;

import com.talvifen.common.db.dao.DBManager;

/**
 * Opens the app's database, which holds the logged-in user and the home page cache.
 */
public class DatabaseInitializer implements AppInitializer.Initializer {
    private static final DatabaseInitializer instance = new DatabaseInitializer();

    public static DatabaseInitializer getInstance() {
        return instance;
    }

    @Override
    public void initialize(Application application) {
        DBManager.getInstance().init(application);
    }
}
