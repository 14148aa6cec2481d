/*
 * Holds one entry of points gained, either read back from the ScoreGainRecord table through a
 * Cursor or parsed from a server JSON object. toContentValues writes all seven columns, so a
 * parsed record can be stored and later rebuilt by the Cursor constructor with the same values.
 * Records parsed from JSON always get flag 1 and the owner id returned by
 * AppPreferences.getUserId().
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class ScoreGainRecord {
    /**
     * _id is the integer primary key and takes the server id, so storing the same entry twice
     * collides on the key.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ScoreGainRecord " +
            "(_id INTEGER PRIMARY KEY, _title TEXT," +
            "_description TEXT," +
            "_score_gained INTEGER," +
            "_owner_id INTEGER," +
            "_flag INTEGER," +
            "_gain_time INTEGER);";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TITLE = "_title";
    private static final String COLUMN_SCORE_GAINED = "_score_gained";
    private static final String COLUMN_DESCRIPTION = "_description";
    public static final String TABLE_NAME = "ScoreGainRecord";
    public static final String COLUMN_OWNER_ID = "_owner_id";
    public static final String COLUMN_GAIN_TIME = "_gain_time";
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + ScoreGainRecord.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + ScoreGainRecord.class.getName();
    private static final String COLUMN_FLAG = "_flag";
    private long recordId;
    private long gainTime;
    private int score;
    private String title;
    private String description;
    private long ownerId;
    private int flag;
    /**
     * The cursor must be positioned on a row whose projection includes all seven columns; a
     * missing column gives index -1 and the read at that index fails.
     */
    public ScoreGainRecord(Cursor cursor) {
        setRecordId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
        setGainTime(cursor.getLong(cursor.getColumnIndex(COLUMN_GAIN_TIME)));
        setOwnerId(cursor.getLong(cursor.getColumnIndex(COLUMN_OWNER_ID)));
        setScore(cursor.getInt(cursor.getColumnIndex(COLUMN_SCORE_GAINED)));
        setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        setFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_FLAG)));
    }
    /**
     * Absent JSON keys give 0 or an empty string instead of an error. The server "updateTime"
     * becomes gainTime and "points" becomes score.
     */
    public ScoreGainRecord(JSONObject jsonObject) {
        setRecordId(jsonObject.optLong("id"));
        setGainTime(jsonObject.optLong("updateTime"));
        setOwnerId(AppPreferences.getUserId());
        setScore(jsonObject.optInt("points"));
        // Title and description both take "content", so the two columns hold the same text for
        // parsed records.
        setTitle(jsonObject.optString("content"));
        setDescription(jsonObject.optString("content"));
        // Every record parsed from JSON gets flag 1; the Cursor constructor keeps whatever flag
        // was stored.
        setFlag(1);
    }
    public long getRecordId() {
        return recordId;
    }
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }
    public long getGainTime() {
        return gainTime;
    }
    public void setGainTime(long gainTime) {
        this.gainTime = gainTime;
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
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
    /**
     * Writes every field, including recordId as _id. The order of the put calls has no effect on
     * the row.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_FLAG, flag);
        cv.put(COLUMN_DESCRIPTION, description);
        cv.put(COLUMN_GAIN_TIME, gainTime);
        cv.put(COLUMN_ID, recordId);
        cv.put(COLUMN_OWNER_ID, ownerId);
        cv.put(COLUMN_SCORE_GAINED, score);
        cv.put(COLUMN_TITLE, title);
        return cv;
    }
}
