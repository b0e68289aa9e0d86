/*
 * Holds this database's two greenDAO DAOs, one for cache rows and one for users. Each is built
 * from its own copy of the shared configuration, so its identity scope belongs to this session
 * alone.
 */
package com.talvifen.home.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cacheDbConfig;
    private final DaoConfig userConfig;

    private final CacheDbDao cacheDbDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the shared configuration map. The map
        // needs an entry for each DAO class, or clone is called on null.
        cacheDbConfig = daoConfigMap.get(CacheDbDao.class).clone();
        cacheDbConfig.initIdentityScope(type);

        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        cacheDbDao = new CacheDbDao(cacheDbConfig, this);
        userDao = new UserDao(userConfig, this);

        registerDao(CacheDb.class, cacheDbDao);
        registerDao(User.class, userDao);
    }

    /**
     * Empties both identity caches, so later reads load entities from the database again.
     */
    public void clear() {
        cacheDbConfig.clearIdentityScope();
        userConfig.clearIdentityScope();
    }

    public CacheDbDao getCacheDbDao() {
        return cacheDbDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
