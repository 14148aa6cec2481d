/*
 * Holds one deal record and moves it between three forms: a JSON object from a server response, a
 * row of the local SQLite table named DealItem, and a ContentValues map for writing that row back.
 * The JSON constructor and the Cursor constructor fill the same fields, and toContentValues writes
 * them out again under the column-name constants declared near the end of the class. The two
 * CREATE TABLE strings define the table; only the second one has the title, picture path, content,
 * type description, detail URL and change sign columns. CONTENT_URI and the two MIME strings
 * identify the table to a content provider.
 */
package com.fentadex.logistics.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Plain mutable holder with no validation in its setters, so any field can be changed after
 * construction and the new value is what toContentValues will write.
 */
public class DealItem {

    private String userName;
    private String picture;
    private String companyName;
    private String telephone;
    /**
     * start and end are stored as plain ints under _start and _end, and nothing in this class
     * gives meaning to their values.
     */
    private int start;
    private int end;
    private int type;
    private int changes;
    private long userId;
    private long updateTime;
    private long id;
    /**
     * ownerId does not come from the deal JSON; it records which local user the row was stored
     * for, so rows for different users can share one table.
     */
    private long ownerId;
    private long orderId;
    private double distance;
    private int orderStatus;
    private long createTime;
    private String truckNumber;
    /**
     * Read from the JSON key "truckLength" but stored under the column _goods_length, so the field
     * name and column name differ.
     */
    private double truckLength;
    private double weight;
    private int payMethod;
    /**
     * Read from the JSON key "goodsName" and stored under the column _pay_goods_name.
     */
    private String goodsName;
    private String picPath;
    private String title;
    private String content;
    private String typeDesc;
    private String detailUrl;
    private String changeSign;

    /**
     * Uses only the opt* getters, so no key is required and this constructor never throws for a
     * missing key. An absent string becomes "", an absent int or long becomes 0, and an absent
     * double becomes NaN.
     */
    public DealItem(JSONObject result) {
        id = result.optLong("id");
        userName = result.optString("userName");
        picture = result.optString("picture");
        companyName = result.optString("companyName");
        telephone = result.optString("telephone");
        start = result.optInt("start");
        end = result.optInt("end");
        type = result.optInt("type");
        changes = result.optInt("changes");
        userId = result.optLong("userId");
        updateTime = result.optLong("updateTime");
        // ownerId is taken from AppPreferences.getUserId() at the moment of parsing, not from the
        // JSON, so a deal parsed while a user is signed in is tagged with that user.
        ownerId = AppPreferences.getUserId();
        orderId = result.optLong("orderId");
        // If the key is missing or is not a number, optDouble returns NaN, and that NaN is what
        // toContentValues will later store. truckLength and weight below behave the same way.
        distance = result.optDouble("distance");
        orderStatus = result.optInt("orderStatus");
        createTime = result.optLong("createTime");
        truckLength = result.optDouble("truckLength");
        weight = result.optDouble("weight");
        // The server key is "number", not "truckNumber".
        truckNumber = result.optString("number");
        payMethod = result.optInt("payMethod");
        goodsName = result.optString("goodsName");
        picPath = result.optString("picPath");
        title = result.optString("title");
        content = result.optString("content");
        typeDesc = result.optString("typeDesc");
        detailUrl = result.optString("detailUrl");
        changeSign = result.optString("changeSign");
    }

    /**
     * Looks up each column by name, so the column order in the cursor does not matter, but every
     * named column must be present in the projection. The cursor must already be positioned on a
     * row, because this constructor does not move it.
     */
    public DealItem(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex(idColumn));
        this.userName = cursor.getString(cursor.getColumnIndex(userNameColumn));
        this.picture = cursor.getString(cursor.getColumnIndex(pictureColumn));
        this.companyName = cursor.getString(cursor.getColumnIndex(companyNameColumn));
        this.telephone = cursor.getString(cursor.getColumnIndex(telephoneColumn));
        this.start = cursor.getInt(cursor.getColumnIndex(startColumn));
        this.end = cursor.getInt(cursor.getColumnIndex(endColumn));
        this.type = cursor.getInt(cursor.getColumnIndex(typeColumn));
        this.changes = cursor.getInt(cursor.getColumnIndex(changeColumn));
        this.userId = cursor.getLong(cursor.getColumnIndex(userIdColumn));
        this.updateTime = cursor.getLong(cursor.getColumnIndex(updateTimeColumn));
        // Unlike the JSON constructor, this one restores ownerId from the stored row instead of
        // reading the current preference.
        this.ownerId = cursor.getLong(cursor.getColumnIndex(ownerIdColumn));
        this.orderId = cursor.getLong(cursor.getColumnIndex(orderIdColumn));
        this.distance = cursor.getDouble(cursor.getColumnIndex(distanceColumn));
        this.orderStatus = cursor.getInt(cursor.getColumnIndex(cargoOrderStatusColumn));
        this.createTime = cursor.getLong(cursor.getColumnIndex(createTimeColumn));
        this.truckLength = cursor.getDouble(cursor.getColumnIndex(goodsLengthColumn));
        this.weight = cursor.getDouble(cursor.getColumnIndex(goodsWeightColumn));
        this.truckNumber = cursor.getString(cursor.getColumnIndex(truckNumberColumn));
        this.payMethod = cursor.getInt(cursor.getColumnIndex(payMethodColumn));
        this.goodsName = cursor.getString(cursor.getColumnIndex(payGoodsNameColumn));
        this.picPath = cursor.getString(cursor.getColumnIndex(picturePathColumn));
        // The title, picture path, content, type description, detail URL and change sign columns
        // exist only in the createTableSqlV2 layout.
        this.title = cursor.getString(cursor.getColumnIndex(titleColumn));
        this.content = cursor.getString(cursor.getColumnIndex(contentColumn));
        this.typeDesc = cursor.getString(cursor.getColumnIndex(typeDescColumn));
        this.detailUrl = cursor.getString(cursor.getColumnIndex(detailUrlColumn));
        this.changeSign = cursor.getString(cursor.getColumnIndex(changeSignColumn));
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChanges() {
        return changes;
    }

    public void setChanges(int changes) {
        this.changes = changes;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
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

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public double getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getChangeSign() {
        return changeSign;
    }

    public void setChangeSign(String changeSign) {
        this.changeSign = changeSign;
    }

    /**
     * Table name used by both CREATE TABLE strings; the strings repeat it as a literal, so
     * renaming it means editing all three places.
     */
    public static final String tableName                = "DealItem";
    /**
     * _id is the INTEGER PRIMARY KEY, so a second insert with the same server id conflicts with
     * the existing row instead of adding a new one.
     */
    private static final String idColumn                = "_id";
    /**
     * The public column constants are the ones other code can use in selections and orderings; the
     * private ones are used only inside this class.
     */
    public static final String ownerIdColumn            = "_owner_id";
    private static final String userIdColumn            = "_user_id";
    private static final String userNameColumn          = "_user_name";
    private static final String pictureColumn           = "_picture";
    private static final String companyNameColumn       = "_company_name";
    private static final String startColumn             = "_start";
    private static final String endColumn               = "_end";
    public static final String typeColumn               = "_type";
    public static final String updateTimeColumn         = "_update_time";
    private static final String telephoneColumn         = "_telephone";
    private static final String changeColumn            = "_change";
    private static final String orderIdColumn           = "_order_id";
    private static final String distanceColumn          = "_distance";
    public static final String cargoOrderStatusColumn   = "_cargo_order_status";
    public static final String createTimeColumn         = "_create_time";
    public static final String truckNumberColumn        = "_truck_number";
    public static final String goodsLengthColumn        = "_goods_length";
    public static final String goodsWeightColumn        = "_goods_weight";
    public static final String payMethodColumn          = "_pay_method";
    /**
     * Column for the goods name, which the JSON constructor reads from the key "goodsName".
     */
    public static final String payGoodsNameColumn          = "_pay_goods_name";
    public static final String picturePathColumn    = "_picture_path";
    public static final String titleColumn              = "_title";
    public static final String contentColumn            = "_content";
    public static final String typeDescColumn           = "_type_desc";
    public static final String detailUrlColumn          = "_detail_url";
    public static final String changeSignColumn         = "_change_sign";


    /**
     * First table layout with 21 columns. It has no column for title, picPath, content, typeDesc,
     * detailUrl or changeSign, although the Cursor constructor and toContentValues both use those
     * columns.
     */
    public static final String createTableSql =
            "CREATE TABLE IF NOT EXISTS DealItem ( " +
                    "_id INTEGER PRIMARY KEY, " +
                    "_user_id INTEGER, " +
                    "_user_name TEXT," +
                    "_picture TEXT, " +
                    "_company_name TEXT," +
                    "_start INTEGER," +
                    "_end INTEGER," +
                    "_type INTEGER," +
                    "_update_time INTEGER," +
                    "_telephone TEXT," +
                    "_change INTEGER," +
                    "_order_id INTEGER," +
                    "_distance REAL," +
                    "_cargo_order_status INTEGER," +
                    "_create_time INTEGER," +
                    "_pay_method INTEGER," +
                    "_goods_length REAL," +
                    "_goods_weight REAL," +
                    "_truck_number TEXT," +
                    "_pay_goods_name TEXT," +
                    "_owner_id INTEGER);";

    /**
     * Second table layout: the same 21 columns followed by the six text columns _title,
     * _picture_path, _content, _type_desc, _detail_url and _change_sign. Because of IF NOT EXISTS,
     * running it against a table that already exists leaves that table unchanged.
     */
    public static final String createTableSqlV2 =
            "CREATE TABLE IF NOT EXISTS DealItem ( " +
                    "_id INTEGER PRIMARY KEY, " +
                    "_user_id INTEGER, " +
                    "_user_name TEXT," +
                    "_picture TEXT, " +
                    "_company_name TEXT," +
                    "_start INTEGER," +
                    "_end INTEGER," +
                    "_type INTEGER," +
                    "_update_time INTEGER," +
                    "_telephone TEXT," +
                    "_change INTEGER," +
                    "_order_id INTEGER," +
                    "_distance REAL," +
                    "_cargo_order_status INTEGER," +
                    "_create_time INTEGER," +
                    "_pay_method INTEGER," +
                    "_goods_length REAL," +
                    "_goods_weight REAL," +
                    "_truck_number TEXT," +
                    "_pay_goods_name TEXT," +
                    "_owner_id INTEGER," +
                    "_title TEXT," +
                    "_picture_path TEXT," +
                    "_content TEXT," +
                    "_type_desc TEXT," +
                    "_detail_url TEXT," +
                    "_change_sign TEXT);";



    /**
     * Content URI for the whole table, built from the authority com.fentadex.logistics and the
     * table name.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.fentadex.logistics/DealItem");

    /**
     * Directory MIME type, formed by appending the fully qualified class name to the standard
     * cursor-dir prefix; mimeTypeItem below uses the item prefix the same way.
     */
    public static final String mimeTypeDir = "vnd.android.cursor.dir/"
            + DealItem.class.getName();
    public static final String mimeTypeItem = "vnd.android.cursor.item/"
            + DealItem.class.getName();

    /**
     * Builds a map with one entry for each of the 27 fields, keyed by the column constants. It
     * covers the same columns that the Cursor constructor reads, so a row written with this map
     * can be read back with new DealItem(cursor).
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // The id is included, so inserting this map uses the server id as the primary key instead
        // of letting SQLite assign one.
        cv.put(idColumn, id);
        cv.put(userIdColumn, userId);
        cv.put(userNameColumn, userName);
        cv.put(startColumn, start);
        cv.put(endColumn, end);
        cv.put(companyNameColumn, companyName);
        cv.put(pictureColumn, picture);
        cv.put(changeColumn, changes);
        cv.put(telephoneColumn, telephone);
        cv.put(updateTimeColumn, updateTime);
        cv.put(typeColumn, type);
        // Writes the ownerId that was captured at parse time, or restored from the cursor, or set
        // through setOwnerId.
        cv.put(ownerIdColumn, ownerId);
        cv.put(orderIdColumn, orderId);
        cv.put(distanceColumn, distance);
        cv.put(cargoOrderStatusColumn, orderStatus);
        cv.put(createTimeColumn, createTime);
        cv.put(truckNumberColumn, truckNumber);
        cv.put(goodsLengthColumn, truckLength);
        cv.put(goodsWeightColumn, weight);
        cv.put(payMethodColumn, payMethod);
        cv.put(payGoodsNameColumn, goodsName);
        // These six puts target columns that only the V2 layout creates.
        cv.put(titleColumn, title);
        cv.put(contentColumn, content);
        cv.put(typeDescColumn, typeDesc);
        cv.put(detailUrlColumn, detailUrl);
        cv.put(changeSignColumn, changeSign);
        cv.put(picturePathColumn, picPath);

        return cv;
    }
}
