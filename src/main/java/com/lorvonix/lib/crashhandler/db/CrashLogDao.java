/*
 * Maps CrashLog entities to the CRASH_LOG table for greenDAO: _id is the integer primary key,
 * FEATURE is text and REPORT_TIME is an integer in milliseconds. The Properties ordinals 0 to 2
 * tie together three places that must stay in step: the column order in createTable, the 1-based
 * bind indexes (ordinal plus one) in bindValues, and the cursor offsets (offset plus ordinal) in
 * the read methods.
 */
package com.lorvonix.lib.crashhandler.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "CRASH_LOG".
 */
public class CrashLogDao extends AbstractDao<CrashLog, Long> {

    public static final String TABLENAME = "CRASH_LOG";

    /**
     * Properties of entity CrashLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Feature = new Property(1, String.class, "feature", false,
                "FEATURE");
        public final static Property Report_time = new Property(2, Date.class,
                "report_time", false, "REPORT_TIME");
    }


    public CrashLogDao(DaoConfig config) {
        super(config);
    }

    public CrashLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // DaoMaster.OpenHelper.onCreate passes false, so creation fails if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CRASH_LOG\" (" +//
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FEATURE\" TEXT," + // 1: feature
                "\"REPORT_TIME\" INTEGER);"); // 2: report_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CRASH_LOG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CrashLog entity) {
        // The statement is reused between entities, and null fields below are skipped rather than
        // bound, so clearing here makes them NULL instead of keeping the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, which lets SQLite assign the row id.
            stmt.bindLong(1, id);
        }

        String feature = entity.getFeature();
        if (feature != null) {
            stmt.bindString(2, feature);
        }

        Date report_time = entity.getReport_time();
        if (report_time != null) {
            // Stored as epoch milliseconds; readEntity rebuilds it with new Date(long), so a Date
            // at 1,500 ms round-trips as 1500.
            stmt.bindLong(3, report_time.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CrashLog readEntity(Cursor cursor, int offset) {
        CrashLog entity = new CrashLog( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // feature
                cursor.isNull(offset + 2) ? null : new Date(cursor
                        .getLong(offset + 2)) // report_time
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CrashLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFeature(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReport_time(cursor.isNull(offset + 2) ? null : new Date(cursor
                .getLong(offset + 2)));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CrashLog entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the SQLite row id is the _id value, so writing it
        // back gives the inserted entity its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CrashLog entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
