package com.talvifen.common.db.dao;

import android.content.Context;

import com.talvifen.home.entity.DaoMaster;
import com.talvifen.home.entity.DaoSession;
import com.zenderen.android.constant.C;

/**
 * Holds the greenDAO session of the app's database (logged-in user, home page cache).
 */
public class DBManager {
    private static final DBManager instance = new DBManager();

    private DaoSession daoSession;

    public static DBManager getInstance() {
        return instance;
    }

    /**
     * Opens the database, creating its tables on the first start. Call it before getDaoSession.
     */
    public void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, C.constant.DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
