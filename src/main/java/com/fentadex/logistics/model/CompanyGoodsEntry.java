/*
 * Maps one row of a goods-entry table, keyed by start city, end city and entry type, to and from
 * Android content-provider values. An entry is either built from its fields with an id of 0 or
 * read back from a Cursor row. Either way, toContentValues turns it into the column map that an
 * insert or update through contentUri takes. The data column carries the entry's content as one
 * text value.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/*
 Company Goods Entry type格式
 subscribe_local,subscribe_nearby,search_local,search_nearby
 订阅本地，订阅周边，搜索本地，搜索周边
 */
public class CompanyGoodsEntry {
    public static final String tableName = "ComapnyGoodsEntry";
    private static final String idColumn = "_id";
    private static final String startCityColumn = "_start_city";
    private static final String endCityColumn = "_end_city";
    public static final String entryTypeColumn = "_company_goods_entry_type";
    public static final String dataColumn = "_data";
    /**
     * The primary key is the (start city, end city, type) triple, not _id, so at most one row
     * exists per route and type. For example, two entries for 5 to 9 with type search_local share
     * a key, while 5 to 9 with search_nearby gets its own row.
     */
    public static final String createTableSql = " CREATE TABLE IF NOT EXISTS " + tableName + "(" +
            idColumn + " INTEGER," +
            entryTypeColumn + " TEXT," +
            startCityColumn + " INTEGER," +
            endCityColumn + " INTEGER," +
            dataColumn + " TEXT" +
            ", PRIMARY KEY (" + startCityColumn + "," + endCityColumn + "," + entryTypeColumn + "))";
    public static final Uri contentUri = Uri.parse("content://com.fentadex.logistics/" + tableName);
    /**
     * Both MIME types take the class name as subtype: the dir form for a set of rows, the item
     * form for a single row.
     */
    public static final String contentTypeDir = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
            + CompanyGoodsEntry.class.getName();
    public static final String contentTypeItem = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
            + CompanyGoodsEntry.class.getName();
    public static final String subscribeLocalType = "subscribe_local";
    public static final String subscribeNearbyType = "subscribe_nearby";
    public static final String searchLocalType = "search_local";
    public static final String searchNearbyType = "search_nearby";
    private long id;
    private int startCity;
    private int endCity;
    private String entryType;
    private String data;

    /**
     * The id starts at 0, and toContentValues still writes that 0 into _id, which is not part of
     * the key.
     */
    public CompanyGoodsEntry(int startCity, int endCity, String entryType, String data) {
        super();
        this.id = 0;
        this.startCity = startCity;
        this.endCity = endCity;
        this.entryType = entryType;
        this.data = data;
    }

    /**
     * The cursor must already sit on a row, and its projection must include all five columns read
     * here.
     */
    public CompanyGoodsEntry(Cursor cursor) {
        super();
        this.id = cursor.getLong(cursor.getColumnIndex(idColumn));
        this.startCity = cursor.getInt(cursor.getColumnIndex(startCityColumn));
        this.endCity = cursor.getInt(cursor.getColumnIndex(endCityColumn));
        this.entryType = cursor.getString(cursor.getColumnIndex(entryTypeColumn));
        this.data = cursor.getString(cursor.getColumnIndex(dataColumn));
    }

    /**
     * Every field, id included, goes under its column name, so the map covers the whole table
     * schema.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(CompanyGoodsEntry.entryTypeColumn, entryType);
        values.put(CompanyGoodsEntry.startCityColumn, startCity);
        values.put(CompanyGoodsEntry.endCityColumn, endCity);
        values.put(CompanyGoodsEntry.dataColumn, data);
        values.put(CompanyGoodsEntry.idColumn, id);
        return values;
    }


    public int getStartCity() {
        return startCity;
    }


    public void setStartCity(int startCity) {
        this.startCity = startCity;
    }


    public int getEndCity() {
        return endCity;
    }


    public void setEndCity(int endCity) {
        this.endCity = endCity;
    }


    public String getEntryType() {
        return entryType;
    }


    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }


    public String getData() {
        return data;
    }


    public void setData(String data) {
        this.data = data;
    }


    public long getId() {
        return id;
    }


    public void setId(long id) {
        this.id = id;
    }


}
