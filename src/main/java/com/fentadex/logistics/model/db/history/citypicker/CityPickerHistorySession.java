/*
 * Session over the history database holding one DAO. The constructor clones the master's config,
 * gives the clone its own identity scope, builds the DAO on it, and registers it for
 * CityPickerHistory so the generic session methods can find it.
 */
package com.fentadex.logistics.model.db.history.citypicker;

import android.database.sqlite.SQLiteDatabase;

import com.fentadex.commonbusiness.citychooser.db.history.citypicker.CityPickerHistoryDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class CityPickerHistorySession extends AbstractDaoSession {
    private final DaoConfig cityPickerHistoryDaoConfig;
    private final CityPickerHistoryDao cityPickerHistoryDao;

    public CityPickerHistorySession(SQLiteDatabase db, IdentityScopeType type,
                                    Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so this session's cache leaves other sessions untouched. If the map has no entry
        // for the DAO class, this throws NullPointerException.
        cityPickerHistoryDaoConfig = daoConfigMap.get(CityPickerHistoryDao.class).clone();
        cityPickerHistoryDaoConfig.initIdentityScope(type);
        cityPickerHistoryDao = new CityPickerHistoryDao(cityPickerHistoryDaoConfig, this);
        registerDao(CityPickerHistory.class, cityPickerHistoryDao);
    }

    public void clearIdentityScope() {
        // Drops cached entities so later loads read the database again. This needs an identity
        // scope, and a session made with IdentityScopeType.None has none.
        cityPickerHistoryDaoConfig.getIdentityScope().clear();
    }

    public CityPickerHistoryDao getCityPickerHistoryDao() {
        return cityPickerHistoryDao;
    }
}
