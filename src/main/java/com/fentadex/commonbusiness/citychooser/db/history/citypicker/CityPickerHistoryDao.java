/*
 * Maps CityPickerHistory entities to the CITY_PICKER_HISTORY table through greenDAO, keyed by the
 * text column POSITION_CITY instead of a row id. createTable and dropTable manage the schema.
 * bindValues writes an entity's fields into an insert or update statement. readKey and both
 * readEntity methods read the same four columns back from a cursor. The column positions used in
 * the SQL, the bindings and the cursor reads must all follow the Properties ordinals.
 */
package com.fentadex.commonbusiness.citychooser.db.history.citypicker;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fentadex.logistics.model.db.history.citypicker.CityPickerHistory;
import com.fentadex.logistics.model.db.history.citypicker.CityPickerHistorySession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "CITY_PICKER_HISTORY".
*/
public class CityPickerHistoryDao extends AbstractDao<CityPickerHistory, String> {

    public static final String TABLENAME = "CITY_PICKER_HISTORY";

    /**
     * Properties of entity CityPickerHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0–3 match the column order in createTable, the bind indexes in bindValues
         * (ordinal plus one) and the cursor indexes (offset plus ordinal). Only positionCity is
         * flagged as the primary key.
         */
        public final static Property time = new Property(0, Date.class, "time", false, "TIME");
        public final static Property city = new Property(1, Integer.class, "city", false, "CITY");
        public final static Property position = new Property(2, String.class, "position", false, "POSITION");
        public final static Property positionCity = new Property(3, String.class, "position_city", true, "POSITION_CITY");
    };


    public CityPickerHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public CityPickerHistoryDao(DaoConfig config, CityPickerHistorySession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_PICKER_HISTORY\" (" +
                "\"TIME\" INTEGER," + // 0: time
                "\"CITY\" INTEGER," + // 1: city
                "\"POSITION\" TEXT," + // 2: position
                "\"POSITION_CITY\" TEXT PRIMARY KEY NOT NULL );"); // 3: positionCity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_PICKER_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CityPickerHistory entity) {
        // Clearing first means a null field leaves its parameter unbound, which stores NULL
        // instead of a value left over from a previous entity that reused this statement.
        stmt.clearBindings();
 
        Date time = entity.getTime();
        if (time != null) {
            // TIME is stored as epoch milliseconds, which readEntity turns back into a Date.
            stmt.bindLong(1, time.getTime());
        }
 
        Integer city = entity.getCity();
        if (city != null) {
            stmt.bindLong(2, city);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(3, position);
        }
 
        String positionCity = entity.getPositionCity();
        if (positionCity != null) {
            stmt.bindString(4, positionCity);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is the fourth of
        // them.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public CityPickerHistory readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field, which keeps absent values distinct from 0 or an
        // empty string.
        CityPickerHistory entity = new CityPickerHistory(
            cursor.isNull(offset + 0) ? null : new Date(cursor.getLong(offset + 0)), // time
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // city
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // positionCity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CityPickerHistory entity, int offset) {
        entity.setTime(cursor.isNull(offset + 0) ? null : new Date(cursor.getLong(offset + 0)));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPositionCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CityPickerHistory entity, long rowId) {
        // The SQLite rowId is ignored because the key is the text value the entity already holds.
        return entity.getPositionCity();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CityPickerHistory entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPositionCity();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Marks entities as updatable, which the three-argument readEntity supports by overwriting
        // every field of an existing instance.
        return true;
    }
    
}
