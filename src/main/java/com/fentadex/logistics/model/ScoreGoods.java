/*
 * Holds one item of the points catalogue, read back from the ScoreGoods table through a Cursor or
 * parsed from a server JSON object. toContentValues writes all nine columns, so a parsed item can
 * be stored and later rebuilt with the same values by the Cursor constructor. ORDER_BY_VALUE_DESC
 * lets callers list stored items by orderValue, highest first. Unlike the record classes here,
 * items carry no owner id.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class ScoreGoods {
    /**
     * _id is the integer primary key and takes the server id, so storing the same item again
     * collides on the key.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ScoreGoods" +
            " (_id INTEGER primary key, _title TEXT," +
            "_description TEXT," +
            "_picture TEXT," +
            "_score_price INTEGER," +
            "_order_value INTEGER," +
            "_flag INTEGER," +
            "_goods_buy_count INTEGER," +
            "_update_time INTEGER);";
    public static final String TABLE_NAME = "ScoreGoods";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TITLE = "_title";
    private static final String COLUMN_SCORE_PRICE = "_score_price";
    private static final String COLUMN_DESCRIPTION = "_description";
    private static final String COLUMN_PICTURE = "_picture";
    /**
     * Sort clause for queries, equal to "_order_value DESC " with a trailing space. It repeats the
     * column name as a literal instead of using COLUMN_ORDER_VALUE, so a rename has to touch both.
     */
    public static final String ORDER_BY_VALUE_DESC = "_order_value" + " DESC ";
    private static final String COLUMN_FLAG = "_flag";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    private static final String COLUMN_ORDER_VALUE = "_order_value";
    private static final String COLUMN_GOODS_BUY_COUNT = "_goods_buy_count";
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + ScoreGoods.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + ScoreGoods.class.getName();
    private String title;
    private String description;
    private int score;
    private String picture;
    private int orderValue;
    private long id;
    private int flag;
    private long updateTime;
    private int exchangeCount;
    /**
     * The cursor must be on a row containing all nine columns; getColumnIndex gives -1 for an
     * absent one and the read at that index fails.
     */
    public ScoreGoods(Cursor cursor) {
        setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        setScore(cursor.getInt(cursor.getColumnIndex(COLUMN_SCORE_PRICE)));
        setOrderValue(cursor.getInt(cursor.getColumnIndex(COLUMN_ORDER_VALUE)));
        setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
        setPicture(cursor.getString(cursor.getColumnIndex(COLUMN_PICTURE)));
        setFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_FLAG)));
        setUpdateTime(cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
        setExchangeCount(cursor.getInt(cursor.getColumnIndex(COLUMN_GOODS_BUY_COUNT)));
    }
    /**
     * Missing keys give 0 or an empty string. Several JSON keys differ from the field names:
     * "name" feeds title, "content" feeds description and "points" feeds score.
     */
    public ScoreGoods(JSONObject jsonObject) {
        setId(jsonObject.optLong("id"));
        setTitle(jsonObject.optString("name"));
        setDescription(jsonObject.optString("content"));
        setScore(jsonObject.optInt("points"));
        // orderValue is read from the key "leve", as spelled here; a missing key sorts the item as
        // 0.
        setOrderValue(jsonObject.optInt("leve"));
        setPicture(jsonObject.optString("picture"));
        // The JSON "type" value is stored in flag.
        setFlag(jsonObject.optInt("type"));
        setUpdateTime(jsonObject.optLong("updateTime"));
        // exchangeCount is stored in the _goods_buy_count column, both here and in
        // toContentValues.
        setExchangeCount(jsonObject.optInt("exchangeCount"));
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
    public int getOrderValue() {
        return orderValue;
    }
    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    /**
     * Writes all nine fields, with id going to the _id primary key and exchangeCount to
     * _goods_buy_count.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_FLAG, flag);
        cv.put(COLUMN_GOODS_BUY_COUNT, exchangeCount);
        cv.put(COLUMN_DESCRIPTION, description);
        cv.put(COLUMN_ID, id);
        cv.put(COLUMN_ORDER_VALUE, orderValue);
        cv.put(COLUMN_PICTURE, picture);
        cv.put(COLUMN_SCORE_PRICE, score);
        cv.put(COLUMN_TITLE, title);
        cv.put(COLUMN_UPDATE_TIME, updateTime);
        return cv;
    }
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public int getExchangeCount() {
        return exchangeCount;
    }
    public void setExchangeCount(int exchangeCount) {
        this.exchangeCount = exchangeCount;
    }
}
