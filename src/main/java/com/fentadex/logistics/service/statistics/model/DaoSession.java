/*
 * Holds EventsDao for one session. It clones the shared config so that each session gets its own
 * identity scope, then registers the DAO under Events so that the session's generic entity calls
 * can find it.
 */
package com.fentadex.logistics.service.statistics.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final EventsDao eventsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning leaves the master's config untouched; if the map has no EventsDao entry, this
        // line throws a NullPointerException.
        DaoConfig eventsDaoConfig = daoConfigMap.get(EventsDao.class).clone();
        eventsDaoConfig.initIdentityScope(type);
        eventsDao = new EventsDao(eventsDaoConfig, this);
        registerDao(Events.class, eventsDao);
    }

    public EventsDao getEventsDao() {
        return eventsDao;
    }
}
