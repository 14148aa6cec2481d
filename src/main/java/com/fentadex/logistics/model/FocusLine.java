/*
 * Carries a line between a start and an end city code in three forms: a RecommendLineItem, a
 * subscription record, and a row of the FocusLines table reached through a content provider. An
 * instance can be built from any of the three. It is written back either as ContentValues for the
 * table or as a RecommendLineItem. The Cursor constructor and toContentValues use the same column
 * constants, so the nine stored fields survive a write followed by a read; _create_time is
 * declared in the table but is never written or read here.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import subscribe.RecommendLineResponse;
import subscribe.SubscribeRepository;

/**
 * Implementing BaseColumns supplies _ID ("_id"), which serves as the table's text primary key
 * through COLUMN_ID.
 */
public class FocusLine implements BaseColumns {
    /**
     * _id is a TEXT primary key declared not null, so lineId must be set before toContentValues
     * output is inserted. IF NOT EXISTS lets the statement run against a database that already has
     * the table without raising an error.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS FocusLines "
            + "(_id TEXT primary key not null, _start_city INTEGER,"
            + "_end_city INTEGER,"
            + "_create_time INGETER,"
            + "_update_time INTEGER,"
            + "_owner_id INTEGER,"
            + "_search_id INTEGER,"
            + "_new_count INTEGER,"
            + "_push_flag INTEGER,"
            + "_flag INTEGER);";
    public static final String TABLE_NAME = "FocusLines";
    public static final String COLUMN_ID = _ID;
    public static final String COLUMN_SEARCH_ID = "_search_id";
    private static final String COLUMN_START_CITY = "_start_city";
    private static final String COLUMN_END_CITY = "_end_city";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    private static final String COLUMN_CREATE_TIME = "_create_time";
    public static final String COLUMN_NEW_COUNT = "_new_count";
    public static final String COLUMN_OWNER_ID = "_owner_id";
    public static final String COLUMN_PUSH_FLAG = "_push_flag";
    public static final String COLUMN_FLAG = "_flag";
    /**
     * Content URI for the whole table, formed from the provider authority and TABLE_NAME.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" + FocusLine.TABLE_NAME);
    /**
     * The MIME types pair the platform's cursor dir and item base types with this class's fully
     * qualified name: the dir type covers a result of many rows and the item type a single row.
     */
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + FocusLine.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + FocusLine.class.getName();
    private long searchId;
    private int start;
    private int end;
    private long updateTime;
    private int count;
    private long ownerId;
    private String lineId;
    private int pushSubscribe;
    private int flag;

    /**
     * Copies seven fields from a server item, with the item's type becoming flag. lineId stays
     * null and ownerId stays 0, so both must be set before the object is stored.
     */
    @Deprecated
    public FocusLine(RecommendLineResponse.RecommendLineItem item) {
        searchId = item.getSearchId();
        start = item.getStart();
        end = item.getEnd();
        updateTime = item.getUpdateTime();
        count = item.getCount();
        pushSubscribe = item.getPushSubscribe();
        flag = item.getType();
    }

    /**
     * Fills only searchId, start, end and pushSubscribe. updateTime, count, flag and ownerId stay
     * 0 and lineId stays null until their setters are called.
     */
    public FocusLine(SubscribeRepository.SearchSubscription subscription) {
        searchId = subscription.getSearchId();
        start = subscription.getStart();
        end = subscription.getEnd();
        pushSubscribe = subscription.getPushSubscribe();
    }

    /**
     * Reverses the deprecated constructor, with flag going back out as the item's type. lineId and
     * ownerId have no slot in the item and are dropped.
     */
    public RecommendLineResponse.RecommendLineItem toSubscribeLineInfo() {
        RecommendLineResponse.RecommendLineItem info = new RecommendLineResponse.RecommendLineItem();
        info.setSearchId(searchId);
        info.setStart(start);
        info.setEnd(end);
        info.setUpdateTime(updateTime);
        info.setCount(count);
        info.setPushSubscribe(pushSubscribe);
        info.setType(flag);
        return info;
    }
    /**
     * The cursor must sit on a row whose projection includes all nine columns; getColumnIndex
     * returns -1 for a column that is absent, and reading at that index fails.
     */
    public FocusLine(Cursor cursor) {
        setLineId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        setOwnerId(cursor.getLong(cursor.getColumnIndex(COLUMN_OWNER_ID)));
        setUpdateTime(cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
        setSearchId(cursor.getLong(cursor.getColumnIndex(COLUMN_SEARCH_ID)));
        setStart(cursor.getInt(cursor.getColumnIndex(COLUMN_START_CITY)));
        setEnd(cursor.getInt(cursor.getColumnIndex(COLUMN_END_CITY)));
        setCount(cursor.getInt(cursor.getColumnIndex(COLUMN_NEW_COUNT)));
        setFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_FLAG)));
        setPushSubscribe(cursor.getInt(cursor.getColumnIndex(COLUMN_PUSH_FLAG)));
    }
    public long getSearchId() {
        return searchId;
    }
    public void setSearchId(long searchId) {
        this.searchId = searchId;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public int getStart() {
        return start;
    }
    public void setStart(int start) {
        this.start = start;
    }
    public int getEnd() {
        return end;
    }
    public void setEnd(int end) {
        this.end = end;
    }
    /**
     * Writes all nine fields, with lineId going to _id. A null lineId stored here meets the
     * not-null constraint on _id when the row is inserted.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, lineId);
        cv.put(COLUMN_SEARCH_ID, searchId);
        cv.put(COLUMN_START_CITY, start);
        cv.put(COLUMN_END_CITY, end);
        cv.put(COLUMN_UPDATE_TIME, updateTime);
        cv.put(COLUMN_NEW_COUNT, count);
        cv.put(COLUMN_OWNER_ID, ownerId);
        cv.put(COLUMN_FLAG, flag);
        cv.put(COLUMN_PUSH_FLAG, pushSubscribe);
        return cv;
    }
    public long getOwnerId() {
        return ownerId;
    }
    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
    public String getLineId() {
        return lineId;
    }
    public void setLineId(String lineId) {
        this.lineId = lineId;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public int getPushSubscribe() {
        return pushSubscribe;
    }
    public void setPushSubscribe(int pushSubscribe) {
        this.pushSubscribe = pushSubscribe;
    }
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
}
