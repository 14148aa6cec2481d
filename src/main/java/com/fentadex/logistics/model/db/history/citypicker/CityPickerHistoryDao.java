package com.fentadex.logistics.model.db.history.citypicker;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "CITY_PICKER_HISTORY", keyed by the POSITION_CITY text column.
 */
public class CityPickerHistoryDao extends AbstractDao<CityPickerHistory, String> {

    public static final String TABLENAME = "CITY_PICKER_HISTORY";

    /** Ordinals follow the column order of createTable. */
    public static class Properties {
        public final static Property Time = new Property(0, Date.class, "time", false, "TIME");
        public final static Property City = new Property(1, Integer.class, "city", false, "CITY");
        public final static Property Position = new Property(2, String.class, "position", false, "POSITION");
        public final static Property PositionCity = new Property(3, String.class, "positionCity", true, "POSITION_CITY");
    }

    public CityPickerHistoryDao(DaoConfig config) {
        super(config);
    }

    public CityPickerHistoryDao(DaoConfig config, CityPickerHistorySession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_PICKER_HISTORY\" (" +
                "\"TIME\" INTEGER," +
                "\"CITY\" INTEGER," +
                "\"POSITION\" TEXT," +
                "\"POSITION_CITY\" TEXT PRIMARY KEY NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_PICKER_HISTORY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CityPickerHistory entity) {
        stmt.clearBindings();
        Date time = entity.getTime();
        if (time != null) {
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

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    public CityPickerHistory readEntity(Cursor cursor, int offset) {
        CityPickerHistory entity = new CityPickerHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityPickerHistory entity, int offset) {
        entity.setTime(cursor.isNull(offset) ? null : new Date(cursor.getLong(offset)));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPositionCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(CityPickerHistory entity, long rowId) {
        return entity.getPositionCity();
    }

    @Override
    public String getKey(CityPickerHistory entity) {
        return entity != null ? entity.getPositionCity() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
