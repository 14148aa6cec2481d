/*
 * Builds a quote record from a server JSON object and flattens it into ContentValues for the
 * QuoteRecord table behind the content provider. The JSON constructor is the only way to create
 * one here; it fills every field through the public setters and takes the owner from the caller
 * instead of the JSON. The getters are private and exist only to feed toContentValues, so outside
 * code can write fields but can read them only by way of the stored row. Public column constants
 * cover the columns callers may query or sort on, and private ones cover columns used only by this
 * class.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.json.JSONObject;

/**
 * No constructor reads a Cursor, so rows in this table are written through this class but not
 * rebuilt from the database by it.
 */
public class QuoteRecord {
    /**
     * Private column names are used only inside toContentValues. Names like _order_id and
     * _goodsCapacity must match the CREATE_TABLE_SQL text exactly, or the insert names a column
     * that does not exist.
     */
    private static final String COLUMN_PACK_TYPE = "_packType";
    private static final String COLUMN_START = "_start";
    private static final String COLUMN_END = "_end";
    private static final String COLUMN_DRIVER_ID = "_driverId";
    private static final String COLUMN_COMPANY_ID = "_companyId";
    private static final String COLUMN_TRUCK_LENGTH = "_truckLength";
    private static final String COLUMN_GOODS_WEIGHT = "_goodsWeight";
    private static final String COLUMN_GOODS_CAPACTIY = "_goodsCapacity";
    private static final String COLUMN_ORDER_ID = "_order_id";
    private static final String COLUMN_TRUCK_TYPE = "_truckType";
    private static final String COLUMN_PAY_TIME = "_payTime";
    private static final String COLUMN_LOAD_TIME = "_loadTime";
    private static final String COLUMN_COMPANY_NAME = "_companyName";
    private static final String COLUMN_COMPANY_TEL = "_companyTel";
    private static final String COLUMN_COMPANY_CONTACT = "_companyContact";
    private static final String COLUMN_TRUCK_COUNT = "_truckCount";
    private int type;
    private int quotedPrice;
    private int payStatus;
    private int money;
    private int payMethod;
    private long payTime;
    private long loadTime;
    private long driverId;
    private long messageId;
    private String companyName;
    private String companyTel;
    private String goodsName;
    private String companyContact;
    private String loadAddress;
    /**
     * _id is an INTEGER PRIMARY KEY, so writing a recordId that is already stored gives a key
     * collision rather than a second row; how that is handled depends on the insert call.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS QuoteRecord ( _id INTEGER PRIMARY KEY, _driverId INTEGER, _companyName TEXT," +
            "_goodsName TEXT, _start INTEGER,_end INTEGER,_type INTEGER,_updateTime INTEGER,_companyTel TEXT,_quotedPrice INTEGER,_order_id INTEGER,_payStatus INTEGER," +
            "_loadTime INTEGER,_ownerId INTEGER,_truckType INTEGER,_createTime INTEGER,_truckLength REAL,_companyId INTEGER,_goodsWeight REAL,_goodsCapacity REAL," +
            "_truckCount REAL,_packType INTEGER,_money INTEGER,_payTime INTEGER,_payMethod INTEGER,_companyContact TEXT,_loadAddress TEXT,_msgId INTEGER);";
    public static final String TABLE_NAME = "QuoteRecord";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MSG_ID = "_msgId";
    public static final String COLUMN_OWNER_ID = "_ownerId";
    public static final String COLUMN_UPDATE_TIME = "_updateTime";
    public static final String COLUMN_CREATE_TIME = "_createTime";
    public static final String COLUMN_GOODS_NAME = "_goodsName";
    public static final String COLUMN_LOAD_ADDRESS = "_loadAddress";
    public static final String COLUMN_MONEY = "_money";
    public static final String COLUMN_PAY_METHOD = "_payMethod";
    public static final String COLUMN_QUOTED_PRICE = "_quotedPrice";
    public static final String COLUMN_TYPE = "_type";
    public static final String COLUMN_PAY_STATUS = "_payStatus";
    /**
     * Content URI spelled out in full with the same table name as TABLE_NAME; a change to either
     * must be made in both.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/QuoteRecord");
    /**
     * The dir type marks a many-row result and the item type a single row; both end with this
     * class's fully qualified name.
     */
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + QuoteRecord.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + QuoteRecord.class.getName();
    private int truckCount;
    private int packType;
    private int start;
    private int end;
    private int truckType;
    private long recordId;
    private long orderId;
    private long updateTime;
    private long createTime;
    private long ownerId;
    private double truckLength;
    private double goodsWeight;
    private double goodsCapacity;
    /**
     * Each opt call returns a default instead of throwing when a key is missing: 0 for optInt and
     * optLong, and an empty string for optString. A sparse server object still builds a record,
     * with zero or empty fields. Some JSON keys differ from the field names: "companyTelephone"
     * feeds companyTel, "goodsTruckLength" feeds truckLength, and "messageId" feeds messageId,
     * which is stored as _msgId.
     */
    public QuoteRecord(JSONObject jsonObject, long userId) {
        setRecordId(jsonObject.optLong("id"));
        setCompanyName(jsonObject.optString("companyName"));
        setCompanyTel(jsonObject.optString("companyTelephone"));
        setCompanyContact(jsonObject.optString("companyContact"));
        setGoodsName(jsonObject.optString("goodsName"));
        setLoadAddress(jsonObject.optString("loadAddress"));
        setTruckCount(jsonObject.optInt("truckCount"));
        setPackType(jsonObject.optInt("packType"));
        setMoney(jsonObject.optInt("money"));
        setPayMethod(jsonObject.optInt("payMethod"));
        setStart(jsonObject.optInt("start"));
        setEnd(jsonObject.optInt("end"));
        setQuotedPrice(jsonObject.optInt("quotedPrice"));
        setTruckType(jsonObject.optInt("truckType"));
        setType(jsonObject.optInt("type"));
        setPayStatus(jsonObject.optInt("payStatus"));
        setMessageId(jsonObject.optLong("messageId"));
        setUpdateTime(jsonObject.optLong("updateTime"));
        setDriverId(jsonObject.optLong("driverId"));
        setOrderId(jsonObject.optLong("orderId"));
        setCreateTime(jsonObject.optLong("createTime"));
        setPayTime(jsonObject.optLong("payTime"));
        setLoadTime(jsonObject.optLong("loadTime"));
        // optDouble returns NaN for a missing or non-numeric key, so the three REAL columns can
        // receive NaN instead of 0.
        setTruckLength(jsonObject.optDouble("goodsTruckLength"));
        setGoodsWeight(jsonObject.optDouble("goodsWeight"));
        setGoodsCapacity(jsonObject.optDouble("goodsCapacity"));
        // The owner comes from the userId argument rather than the JSON, which ties each stored
        // row to the caller's user.
        setOwnerId(userId);
    }
    /**
     * The private getters are read only by toContentValues, which is why they need no public
     * access.
     */
    private String getLoadAddress() {
        return loadAddress;
    }
    public void setLoadAddress(String loadAddress) {
        this.loadAddress = loadAddress;
    }
    private String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    private String getCompanyTel() {
        return companyTel;
    }
    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }
    private String getCompanyContact() {
        return companyContact;
    }
    public void setCompanyContact(String companyContact) {
        this.companyContact = companyContact;
    }
    private String getGoodsName() {
        return goodsName;
    }
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    private int getTruckCount() {
        return truckCount;
    }
    public void setTruckCount(int truckCount) {
        this.truckCount = truckCount;
    }
    private int getPackType() {
        return packType;
    }
    public void setPackType(int packType) {
        this.packType = packType;
    }
    private int getMoney() {
        return money;
    }
    public void setMoney(int money) {
        this.money = money;
    }
    private int getPayMethod() {
        return payMethod;
    }
    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }
    private int getStart() {

        return start;
    }
    public void setStart(int start) {
        this.start = start;
    }
    private int getEnd() {
        return end;
    }
    public void setEnd(int end) {
        this.end = end;
    }
    private int getQuotedPrice() {
        return quotedPrice;
    }
    public void setQuotedPrice(int quotedPrice) {
        this.quotedPrice = quotedPrice;
    }
    private int getTruckType() {
        return truckType;
    }
    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }
    private int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    private int getPayStatus() {
        return payStatus;
    }
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
    private long getRecordId() {
        return recordId;
    }
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }
    private long getMessageId() {
        return messageId;
    }
    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
    private long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    private long getDriverId() {
        return driverId;
    }
    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }
    private long getOrderId() {
        return orderId;
    }
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
    private long getCreateTime() {
        return createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    private long getOwnerId() {
        return ownerId;
    }
    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
    private long getPayTime() {
        return payTime;
    }
    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }
    private long getLoadTime() {
        return loadTime;
    }
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Reads every value from the quoteRecord argument, not from this, so a call like
     * a.toContentValues(b) stores b's data. Callers normally pass the same instance. All 27 fields
     * are written, covering every column in the table.
     */
    public ContentValues toContentValues(QuoteRecord quoteRecord) {
        ContentValues cv = new ContentValues();
        // recordId, the server "id", becomes the integer primary key.
        cv.put(COLUMN_ID, quoteRecord.getRecordId());
        cv.put(COLUMN_MSG_ID, quoteRecord.getMessageId());
        cv.put(COLUMN_OWNER_ID, quoteRecord.getOwnerId());
        cv.put(COLUMN_DRIVER_ID, quoteRecord.getDriverId());
        cv.put(COLUMN_ORDER_ID, quoteRecord.getOrderId());
        cv.put(COLUMN_UPDATE_TIME, quoteRecord.getUpdateTime());
        cv.put(COLUMN_CREATE_TIME, quoteRecord.getCreateTime());
        cv.put(COLUMN_PAY_TIME, quoteRecord.getPayTime());
        cv.put(COLUMN_LOAD_TIME, quoteRecord.getLoadTime());
        cv.put(COLUMN_COMPANY_NAME, quoteRecord.getCompanyName());
        cv.put(COLUMN_COMPANY_TEL, quoteRecord.getCompanyTel());
        cv.put(COLUMN_GOODS_NAME, quoteRecord.getGoodsName());
        cv.put(COLUMN_COMPANY_CONTACT, quoteRecord.getCompanyContact());
        cv.put(COLUMN_LOAD_ADDRESS, quoteRecord.getLoadAddress());
        // truckCount is an int but goes into a column declared REAL; SQLite stores the whole
        // number under REAL affinity.
        cv.put(COLUMN_TRUCK_COUNT, quoteRecord.getTruckCount());
        cv.put(COLUMN_PACK_TYPE, quoteRecord.getPackType());
        cv.put(COLUMN_MONEY, quoteRecord.getMoney());
        cv.put(COLUMN_PAY_METHOD, quoteRecord.getPayMethod());
        cv.put(COLUMN_START, quoteRecord.getStart());
        cv.put(COLUMN_END, quoteRecord.getEnd());
        cv.put(COLUMN_QUOTED_PRICE, quoteRecord.getQuotedPrice());
        cv.put(COLUMN_TYPE, quoteRecord.getType());
        cv.put(COLUMN_TRUCK_TYPE, quoteRecord.getTruckType());
        cv.put(COLUMN_PAY_STATUS, quoteRecord.getPayStatus());
        // truckLength, goodsWeight and goodsCapacity are put as doubles, matching their REAL
        // columns; any NaN from the constructor is passed through as is.
        cv.put(COLUMN_TRUCK_LENGTH, quoteRecord.getTruckLength());
        cv.put(COLUMN_GOODS_WEIGHT, quoteRecord.getGoodsWeight());
        cv.put(COLUMN_GOODS_CAPACTIY, quoteRecord.getGoodsCapacity());
        return cv;
    }

    private double getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }

    private double getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(double goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    private double getGoodsCapacity() {
        return goodsCapacity;
    }

    public void setGoodsCapacity(double goodsCapacity) {
        this.goodsCapacity = goodsCapacity;
    }
}
