/*
 * Goods listing model that carries the same fields between three forms. The first is a server JSON
 * object, read by the JSONObject constructor or by Gson using the SerializedName keys. The second
 * is a row of the Goods table, read by the Cursor constructor, and the third is the ContentValues
 * used to write that row. The table schema, content URI and MIME types are constants here, so
 * every piece of code that touches the table shares them. Several fields live under columns with
 * other names, for example cargoType in COLUMN_DENSITY_LEVEL and freight in COLUMN_CONVEY_FEE, and
 * the FreightSource getters follow the column names. Read state and request id are not stored in
 * the table and neither constructor sets them.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsRecord implements BaseColumns, FreightSource, Serializable {
    public static final String TABLE_NAME = "Goods";

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.fentadex.logistics/" + TABLE_NAME);
    /**
     * Multi-row MIME type, e.g. vnd.android.cursor.dir/com.fentadex.logistics.model.GoodsRecord;
     * it is built from the class name, so renaming or moving the class changes the type string.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/" + GoodsRecord.class.getName();
    /**
     * Single-row counterpart of CONTENT_TYPE, with the vnd.android.cursor.item prefix.
     */
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/" + GoodsRecord.class.getName();

    // the column name which where used in database
    public static final String COLUMN_ID = "_id";
    /**
     * SQL_CREATE_TABLE, getContentValues and the Cursor constructor all use these constants.
     * Renaming one therefore changes the schema only for newly created tables, because CREATE
     * TABLE IF NOT EXISTS leaves an existing table untouched.
     */
    public static final String COLUMN_START_CITY = "_start";
    public static final String COLUMN_END_CITY = "_end";
    public static final String COLUMN_CARGO_NAME = "_cargo_name";
    public static final String COLUMN_CONTACT_NAME = "_contact_name";
    public static final String COLUMN_CONTACT_NUMBER = "_contact_number";
    public static final String COLUMN_WEIGHT = "_weight";
    /**
     * Holds the capacity field; being private, code outside this class cannot name it in a
     * selection or sort order.
     */
    private static final String COLUMN_VOLUME = "_volume";
    private static final String COLUMN_TRUCK_TYPE = "_truck_type";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    public static final String COLUMN_LAND_LINES = "_land_lines";
    /**
     * Stores shipperAvatar, which JSON calls picture.
     */
    public static final String COLUMN_GOODS_PICTURE = "_goods_pictures";
    public static final String COLUMN_AUTH_FLAG = "_auth_flag";
    /**
     * Stores cargoType; getDensityLevel returns that same field.
     */
    public static final String COLUMN_DENSITY_LEVEL = "_density_level";
    /**
     * Stores freight, which JSON calls charges.
     */
    public static final String COLUMN_CONVEY_FEE = "_convey_fee";
    private static final String COLUMN_USER_ID = "_user_id";
    /**
     * Stores orderCount, exposed as getDealCount.
     */
    public static final String COLUMN_DEAL_COUNT = "_deal_count";
    private static final String COLUMN_TRUCK_LENGTH = "_truck_length";
    private static final String COLUMN_ONLINE_WARRANT_SUPPORT = "_online_warrant_";
    public static final String COLUMN_NEARBY_FLAG = "_is_near_by";
    public static final String COLUMN_TRUCK_LENGTH_SET = "_truck_length_set";
    public static final String COLUMN_DEPOSIT_STATUS = "_deposit_status";
    private static final String COLUMN_TYPE = "_type";
    private static final String COLUMN_DESCRIPTION = "_description";
    private static final String COLUMN_COMPANY_ADDRESS = "_company_address";
    public static final String COLUMN_COMPANY_NAME = "_company_name";
    public static final String COLUMN_MESSAGE_COUNT = "_message_count";

    /**
     * Schema for the Goods table. _ID is the INTEGER primary key, so a second insert with the same
     * message id conflicts. Start and end are stored as INTEGER. The truck length, description,
     * company address, company name, nearby flag and online warrant columns are created here, but
     * getContentValues does not fill them, so rows written through this class leave them NULL.
     * Adding a column here does not reach devices that already have the table.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ( " + _ID + " INTEGER primary key, " + COLUMN_START_CITY
            + " INTEGER," + COLUMN_END_CITY + " INTEGER, " + COLUMN_TYPE
            + " INTEGER, " + COLUMN_CONTACT_NAME + " TEXT,"
            + COLUMN_CONTACT_NUMBER + " TEXT, " + COLUMN_WEIGHT + " REAL,"
            + COLUMN_VOLUME + " REAL," + COLUMN_TRUCK_LENGTH + " REAL,"
            + COLUMN_TRUCK_TYPE + " INTEGER," + COLUMN_DESCRIPTION
            + " TEXT," + COLUMN_COMPANY_ADDRESS + " TEXT,"
            + COLUMN_COMPANY_NAME + " TEXT," + COLUMN_UPDATE_TIME
            + " INTEGER," + COLUMN_GOODS_PICTURE + " TEXT,"
            + COLUMN_AUTH_FLAG + " INTEGER,"
            + COLUMN_DENSITY_LEVEL + " INTEGER,"
            + COLUMN_CONVEY_FEE + " INTEGER," + COLUMN_DEAL_COUNT
            + " INTEGER," + COLUMN_USER_ID + " INTEGER,"
            + COLUMN_NEARBY_FLAG + " INTEGER,"
            + COLUMN_ONLINE_WARRANT_SUPPORT + " INTEGER,"
            + COLUMN_LAND_LINES + " TEXT," + COLUMN_TRUCK_LENGTH_SET + " TEXT,"
            + COLUMN_DEPOSIT_STATUS + " INTEGER,"
            + COLUMN_MESSAGE_COUNT + " INTEGER,"
            + COLUMN_CARGO_NAME + " TEXT"
            +");";

    /**
     * Server message id; it becomes the row's _ID and is what getId returns.
     */
    private long messageId;
    private int start;
    private int end;
    /**
     * The JSON keys in these annotations are repeated by hand in the JSONObject constructor, so
     * changing a key means changing both places.
     */
    @SerializedName("contact")
    private String shipperName;
    @SerializedName("telephone")
    private String shipperTelephone;
    private double weight;
    private double capacity;
    private int truckType;
    private long updateTime;
    private String landlines;
    @SerializedName("picture")
    private String shipperAvatar;
    private int avatarAuthenticate;
    private int cargoType;
    @SerializedName("charges")
    private int freight;
    private int messageCount;
    private int orderCount;
    private long userId;
    private String truckLengthSet;
    private int depositStatus;
    private int type;
    /**
     * Set only through setRequestId; no constructor reads it and getContentValues does not store
     * it.
     */
    private String requestId;
    /**
     * Has no setter and is read by neither constructor, so only Gson fills it; records built from
     * a JSONObject or a Cursor report 0.
     */
    @SerializedName("consignorTag")
    private int consignorTag;
    /**
     * 1 means read and any other value means unread; it starts at 0 and is never persisted.
     */
    private int readFlag;
    private String cargoName;

    /**
     * Leaves every field at its Java default (0, 0.0 or null) for callers that fill it through
     * setters.
     */
    public GoodsRecord() {
        super();
    }

    /**
     * Every key except updateTime is read with an opt method, which returns 0 for a missing number
     * and an empty string for a missing string, so those absences never throw. consignorTag,
     * requestId and readFlag are not read here.
     */
    public GoodsRecord(JSONObject jsonObject) throws Exception {
        this.messageId = jsonObject.optLong("messageId");
        // optDouble returns NaN, not 0, for a missing key; a payload without weight gives
        // getWeight() == NaN, and capacity behaves the same way.
        this.weight = jsonObject.optDouble("weight");
        this.capacity = jsonObject.optDouble("capacity");
        this.truckType = jsonObject.optInt("truckType");
        this.shipperName = jsonObject.optString("contact");
        this.shipperTelephone = jsonObject.optString("telephone");
        this.start = jsonObject.optInt("start");
        this.end = jsonObject.optInt("end");
        // Unlike the opt calls around it, getLong throws JSONException when updateTime is missing
        // or not numeric, so this one key decides whether the record can be built at all.
        this.updateTime = jsonObject.getLong("updateTime");
        this.landlines = jsonObject.optString("landlines");
        this.shipperAvatar = jsonObject.optString("picture");
        this.avatarAuthenticate = jsonObject.optInt("avatarAuthenticate");
        this.userId = jsonObject.optLong("userId");
        this.cargoType = jsonObject.optInt("cargoType");
        this.freight = jsonObject.optInt("charges");
        this.orderCount = jsonObject.optInt("orderCount");
        this.messageCount = jsonObject.optInt("messageCount");
        this.truckLengthSet = jsonObject.optString("truckLengthSet");
        this.depositStatus = jsonObject.optInt("depositStatus");
        this.type = jsonObject.optInt("type");
        this.cargoName = jsonObject.optString("cargoName");
    }

    /**
     * Reads the row the cursor currently points at, so the caller must already have moved it onto
     * a row. The projection must contain every column read below, because getColumnIndex returns
     * -1 for an absent column and the read that follows then fails. The cursor is neither moved
     * nor closed here.
     */
    public GoodsRecord(Cursor cursor) {
        this.messageId = cursor.getLong(cursor.getColumnIndex(_ID));
        this.start = cursor.getInt(cursor.getColumnIndex(COLUMN_START_CITY));
        this.end = cursor.getInt(cursor.getColumnIndex(COLUMN_END_CITY));
        this.shipperName = cursor.getString(cursor
                .getColumnIndex(COLUMN_CONTACT_NAME));
        this.shipperTelephone = cursor.getString(cursor
                .getColumnIndex(COLUMN_CONTACT_NUMBER));
        this.weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));
        this.capacity = cursor.getDouble(cursor.getColumnIndex(COLUMN_VOLUME));
        this.truckType = cursor.getInt(cursor.getColumnIndex(COLUMN_TRUCK_TYPE));
        this.updateTime = cursor.getLong(cursor
                .getColumnIndex(COLUMN_UPDATE_TIME));
        this.landlines = cursor.getString(cursor
                .getColumnIndex(COLUMN_LAND_LINES));
        this.shipperAvatar = cursor.getString(cursor
                .getColumnIndex(COLUMN_GOODS_PICTURE));
        this.avatarAuthenticate = cursor.getInt(cursor
                .getColumnIndex(COLUMN_AUTH_FLAG));
        this.userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
        // cargoType comes from the density-level column, the same column getContentValues writes
        // it to.
        this.cargoType = cursor.getInt(cursor
                .getColumnIndex(COLUMN_DENSITY_LEVEL));
        this.freight = cursor.getInt(cursor.getColumnIndex(COLUMN_CONVEY_FEE));
        this.orderCount = cursor.getInt(cursor
                .getColumnIndex(COLUMN_DEAL_COUNT));
        this.messageCount = cursor.getInt(cursor.getColumnIndex(COLUMN_MESSAGE_COUNT));
        this.truckLengthSet = cursor.getString(cursor
                .getColumnIndex(COLUMN_TRUCK_LENGTH_SET));
        this.depositStatus = cursor.getInt(cursor
                .getColumnIndex(COLUMN_DEPOSIT_STATUS));
        this.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
        this.cargoName = cursor.getString(cursor.getColumnIndex(COLUMN_CARGO_NAME));
    }

    /**
     * Builds a full row including _ID, so any insert or update is keyed by messageId. Each field
     * goes to the same column the Cursor constructor reads, so a write followed by a read returns
     * these values. requestId, readFlag and consignorTag are not included and come back at their
     * defaults.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(_ID, messageId);
        values.put(COLUMN_START_CITY, start);
        values.put(COLUMN_END_CITY, end);
        values.put(COLUMN_CONTACT_NAME, shipperName);
        values.put(COLUMN_CONTACT_NUMBER, shipperTelephone);
        values.put(COLUMN_WEIGHT, weight);
        values.put(COLUMN_VOLUME, capacity);
        values.put(COLUMN_TRUCK_TYPE, truckType);
        values.put(COLUMN_UPDATE_TIME, updateTime);
        values.put(COLUMN_LAND_LINES, landlines);
        values.put(COLUMN_GOODS_PICTURE, shipperAvatar);
        values.put(COLUMN_AUTH_FLAG, avatarAuthenticate);
        values.put(COLUMN_USER_ID, userId);
        values.put(COLUMN_CONVEY_FEE, freight);
        values.put(COLUMN_DENSITY_LEVEL, cargoType);
        values.put(COLUMN_DEAL_COUNT, orderCount);
        values.put(COLUMN_MESSAGE_COUNT, messageCount);
        values.put(COLUMN_TRUCK_LENGTH_SET, truckLengthSet);
        values.put(COLUMN_DEPOSIT_STATUS, depositStatus);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_CARGO_NAME, cargoName);
        return values;
    }

    @Override
    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    @Override
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public String getContactName() {
        return shipperName;
    }

    public void setContactName(String contactName) {
        this.shipperName = contactName;
    }

    @Override
    public String getContactNumber() {
        return shipperTelephone;
    }

    public void setContactNumber(String contactNumber) {
        this.shipperTelephone = contactNumber;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public double getVolume() {
        return capacity;
    }

    public void setVolume(double volume) {
        this.capacity = volume;
    }

    @Override
    public int getTruckType() {
        return truckType;
    }

    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }

    @Override
    public long getId() {
        return messageId;
    }

    public void setId(long id) {
        this.messageId = id;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTme) {
        this.updateTime = updateTme;
    }

    @Override
    public String getLandlines() {
        return landlines;
    }

    public void setLandlines(String landlines) {
        this.landlines = landlines;
    }

    /**
     * Returns shipperAvatar, the value JSON calls picture and the table stores in
     * COLUMN_GOODS_PICTURE.
     */
    @Override
    public String getGoods_picture() {
        return shipperAvatar;
    }

    public void setGoods_picture(String goods_picture) {
        this.shipperAvatar = goods_picture;
    }

    @Override
    public int getAuthFlag() {
        return avatarAuthenticate;
    }

    public void setAuthFlag(int auth_flag) {
        this.avatarAuthenticate = auth_flag;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long goodsId) {
        this.userId = goodsId;
    }

    /**
     * Same value the JSON supplies as cargoType.
     */
    @Override
    public int getDensityLevel() {
        return cargoType;
    }

    public void setDensityLevel(int densityLevel) {
        this.cargoType = densityLevel;
    }

    /**
     * Returns freight, read from the JSON key charges and stored in COLUMN_CONVEY_FEE.
     */
    @Override
    public int getConveyFee() {
        return freight;
    }

    public void setConveyFee(int conveyFee) {
        this.freight = conveyFee;
    }

    @Override
    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    @Override
    public String getTruckLengthSet() {
        return truckLengthSet;
    }

    public void setTruckLengthSet(String truckLengthSet) {
        this.truckLengthSet = truckLengthSet;
    }

    /**
     * Returns orderCount, read from JSON orderCount and stored in COLUMN_DEAL_COUNT.
     */
    @Override
    public int getDealCount() {
        return orderCount;
    }

    public void setDealCount(int dealCount) {
        this.orderCount = dealCount;
    }

    /**
     * Null unless setRequestId was called on this object, since nothing else assigns it.
     */
    @Override
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    /**
     * Stores true as 1 and false as 0 so that isRead and getReadFlag agree.
     */
    @Override
    public void setRead(boolean isRead) {
        this.readFlag = isRead ? 1 : 0;
    }

    @Override
    public int getConsignorTag() {
        return consignorTag;
    }

    /**
     * Only exactly 1 counts as read; a 2 set through setReadFlag reads as unread.
     */
    @Override
    public boolean isRead() {
        return this.readFlag == 1;
    }

    /**
     * Empty string rather than null when the JSON object had no cargoName.
     */
    @Override
    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName){
        this.cargoName = cargoName;
    }

}
