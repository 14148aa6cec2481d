/*
 * Wraps an open database and registers EventsDao's config. newSession then builds a DaoSession
 * from that config map, using the Session identity scope unless another scope is asked for.
 * OpenHelper creates the Events table when the file is first opened.
 */
package com.fentadex.logistics.service.statistics.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1) for the statistics events table.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name) {
            // SQLiteOpenHelper runs onCreate for a new file and onUpgrade when the stored version
            // is lower than SCHEMA_VERSION.
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false, because the table cannot exist yet in a file that is being created.
            EventsDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which newSession hands to DaoSession, so it must happen
        // before any session is made.
        registerDaoClass(EventsDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
