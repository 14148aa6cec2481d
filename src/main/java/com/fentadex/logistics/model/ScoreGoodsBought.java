/*
 * Holds one catalogue item the user has spent points on, read from the ScoreGoodsBought table
 * through a Cursor or parsed from a server JSON object. toContentValues writes all eight columns,
 * so a parsed entry can be stored and rebuilt by the Cursor constructor unchanged. Parsed entries
 * always get flag 1 and the owner id from AppPreferences.getUserId(), so stored rows can be
 * filtered by COLUMN_OWNER_ID.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class ScoreGoodsBought {
    /**
     * _id is the integer primary key and takes the server id, so a second insert of the same entry
     * collides on the key.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ScoreGoodsBought" +
            " (_id INTEGER primary key, _title TEXT," +
            "_description TEXT," +
            "_picture TEXT," +
            "_score_price INTEGER," +
            "_owner_id INTEGER," +
            "_flag INTEGER," +
            "_bought_time INTEGER);";
    public static final String TABLE_NAME = "ScoreGoodsBought";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TITLE = "_title";
    private static final String COLUMN_SCORE_PRICE = "_score_price";
    private static final String COLUMN_DESCRIPTION = "_description";
    private static final String COLUMN_PICTURE = "_picture";
    public static final String COLUMN_OWNER_ID = "_owner_id";
    private static final String COLUMN_FLAG = "_flag";
    public static final String COLUMN_BOUGHT_TIME = "_bought_time";
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + ScoreGoodsBought.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + ScoreGoodsBought.class.getName();
    private String title;
    private String description;
    private int score;
    private String picture;
    private long id;
    private long ownerId;
    private int flag;
    private long boughtTime;
    /**
     * The cursor must sit on a row containing all eight columns; a column missing from the
     * projection gives index -1 and the read at that index fails.
     */
    public ScoreGoodsBought(Cursor cursor) {
        setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        setScore(cursor.getInt(cursor.getColumnIndex(COLUMN_SCORE_PRICE)));
        setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
        setOwnerId(cursor.getLong(cursor.getColumnIndex(COLUMN_OWNER_ID)));
        setPicture(cursor.getString(cursor.getColumnIndex(COLUMN_PICTURE)));
        setFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_FLAG)));
        setBoughtTime(cursor.getLong(cursor.getColumnIndex(COLUMN_BOUGHT_TIME)));
    }
    /**
     * Absent keys give 0 or an empty string. "name" feeds title, "content" feeds description,
     * "points" feeds score, and the server "updateTime" becomes boughtTime.
     */
    public ScoreGoodsBought(JSONObject jsonObject) {
        setTitle(jsonObject.optString("name"));
        setId(jsonObject.optLong("id"));
        setScore(jsonObject.optInt("points"));
        setDescription(jsonObject.optString("content"));
        // The owner is not taken from the JSON; it is whatever AppPreferences.getUserId() returns
        // when the entry is parsed.
        setOwnerId(AppPreferences.getUserId());
        setPicture(jsonObject.optString("picture"));
        // Every parsed entry gets flag 1, while entries read back from the table keep their stored
        // flag.
        setFlag(1);
        setBoughtTime(jsonObject.optLong("updateTime"));
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public String getPicture() {
        return picture;
    }
    public void setPicture(String picture) {
        this.picture = picture;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getOwnerId() {
        return ownerId;
    }
    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    public long getBoughtTime() {
        return boughtTime;
    }
    public void setBoughtTime(long boughtTime) {
        this.boughtTime = boughtTime;
    }
    /**
     * Writes every field, with id going to the _id primary key and boughtTime to _bought_time; the
     * order of the put calls does not affect the row.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_FLAG, flag);
        cv.put(COLUMN_BOUGHT_TIME, boughtTime);
        cv.put(COLUMN_DESCRIPTION, description);
        cv.put(COLUMN_ID, id);
        cv.put(COLUMN_OWNER_ID, ownerId);
        cv.put(COLUMN_PICTURE, picture);
        cv.put(COLUMN_SCORE_PRICE, score);
        cv.put(COLUMN_TITLE, title);
        return cv;
    }
}
