/*
 * Entry point to the history database, following greenDAO's pattern. The open helper creates the
 * table at the schema version, and the master wraps an open database and registers the DAO class.
 * newSession hands out sessions built from the master's DAO configs.
 */
package com.fentadex.logistics.model.db.history.citypicker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentadex.commonbusiness.citychooser.db.history.citypicker.CityPickerHistoryDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Schema of the city-picker history database (one table).
 */
public class CityPickerHistoryDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the master. Raising it makes the helper's onUpgrade run
     * on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CityPickerHistoryDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CityPickerHistoryDao.dropTable(db, ifExists);
    }

    /** Creates the tables on first open; subclasses decide what an upgrade does. */
    public static abstract class CityPickerHistoryOpenHelper extends SQLiteOpenHelper {
        public CityPickerHistoryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // ifNotExists is false because onCreate runs only on a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }

    public CityPickerHistoryDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Must be registered before newSession, which looks up this class's config in
        // daoConfigMap.
        registerDaoClass(CityPickerHistoryDao.class);
    }

    public CityPickerHistorySession newSession() {
        // Session scope caches loaded entities by key and reuses them for the life of the session.
        return new CityPickerHistorySession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * For example, IdentityScopeType.None gives a session that caches nothing.
     */
    public CityPickerHistorySession newSession(IdentityScopeType type) {
        return new CityPickerHistorySession(db, type, daoConfigMap);
    }
}
