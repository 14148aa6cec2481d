/*
 * Gives one session its own CrashLogDao, built on a cloned copy of the master's config and
 * registered for CrashLog, so that generic calls such as insert and queryBuilder reach it.
 */
package com.lorvonix.lib.crashhandler.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig crashLogDaoConfig;

    private final CrashLogDao crashLogDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends
            AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here separate from other sessions made by the
        // same DaoMaster.
        crashLogDaoConfig = daoConfigMap.get(CrashLogDao.class).clone();
        crashLogDaoConfig.initIdentityScope(type);

        crashLogDao = new CrashLogDao(crashLogDaoConfig, this);

        registerDao(CrashLog.class, crashLogDao);
    }

    public void clear() {
        crashLogDaoConfig.getIdentityScope().clear();
    }

    public CrashLogDao getCrashLogDao() {
        return crashLogDao;
    }

}
