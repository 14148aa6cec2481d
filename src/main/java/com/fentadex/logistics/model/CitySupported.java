/*
 * Holds one supported-city entry, made of an id, a numeric type and an update time. It converts
 * the entry between JSON, a row of the CitySupported table, and ContentValues with the same three
 * columns.
 */
package com.fentadex.logistics.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class CitySupported {
    public static final String TABLE_NAME = "CitySupported";
    public static final String ID_COLUMN = "_id";
    public static final String TYPE_COLUMN = "_type";
    public static final String UPDATE_TIME_COLUMN = "_update_time";
    /**
     * IF NOT EXISTS keeps any existing table as it is, and _id as INTEGER PRIMARY KEY allows one
     * row per city id.
     */
    public static final String CREATE_TABLE_SQL=
        " CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "(_id INTEGER PRIMARY KEY,"
            + "_type INTEGER,"
            + "_update_time INTEGER)";

    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/" + CitySupported.class.getName();
    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/" + CitySupported.class.getName();
    
    private int id;
    private int type;
    private long updateTime;

    private CitySupported(int id, int type, long updateTime) {
        this.id = id;
        this.type = type;
        this.updateTime = updateTime;
    }

    /**
     * Missing keys give 0 for id, type and updateTime, so an entry without an id maps to row _id
     * 0.
     */
    public CitySupported(JSONObject obj){
        this.id = obj.optInt("id");
        this.type = obj.optInt("type");
        this.updateTime = obj.optLong("updateTime");
    }
    
    /**
     * The cursor must be on a row and include all three columns, or getColumnIndex returns -1 and
     * the read fails.
     */
    public CitySupported(Cursor c){
        this.id = c.getInt(c.getColumnIndex(ID_COLUMN));
        this.type = c.getInt(c.getColumnIndex(TYPE_COLUMN));
        this.updateTime = c.getLong(c.getColumnIndex(UPDATE_TIME_COLUMN));
    }
    
    /**
     * The id is written to the _id primary key, so storing two entries with the same id conflicts
     * in the table.
     */
    public ContentValues toContentValues(){
        ContentValues cv = new ContentValues();
        cv.put(ID_COLUMN, id);
        cv.put(TYPE_COLUMN, type);
        cv.put(UPDATE_TIME_COLUMN, updateTime);
        return cv;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public long getUpdateTime() {
        return updateTime;
    }
    
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    
}
