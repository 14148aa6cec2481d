/*
 * Holds one cargo record as a row of the GoodsCallLog SQLite table and moves it between three
 * forms. The Cursor constructor reads a row, getContentValues builds a map for writing it back,
 * and writeToParcel plus the protected Parcel constructor, reached through CREATOR, carry it
 * across a Parcel. The column-name constants tie the table schema, the cursor reads and the
 * ContentValues keys together, so a new field needs a column in SQL_CREATE_TABLE, a cursor read, a
 * put, and a matching parcel write and read. The IBriefCargoInfo getters expose some of the same
 * fields under shipper and cargo names.
 */
package com.fentadex.logistics.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.fentadex.commonbusiness.pay.IBriefCargoInfo;

import java.io.Serializable;

public class GoodsCallLog implements BaseColumns, IBriefCargoInfo, Serializable {

    public static final String TABLE_NAME = "GoodsCallLog";
    /**
     * Provider URI for the whole table; CONTENT_TYPE and CONTENT_ITEM_TYPE are the matching
     * directory and single-row MIME types, each ending with this class's fully qualified name.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/GoodsCallLog");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + GoodsCallLog.class.getName();
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + GoodsCallLog.class.getName();
    /**
     * Same string as BaseColumns._ID.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TYPE = "_type";
    /**
     * Private column names are used only inside this class, while the public ones can also be used
     * by other code in selections and sort orders.
     */
    private static final String COLUMN_UPDATE_TIME = "_update_time";
    public static final String COLUMN_DEAL_COUNT = "_deal_count";
    public static final String COLUMN_MESSAGE_COUNT = "_message_count";
    private static final String COLUMN_START_CITY = "_start";
    private static final String COLUMN_END_CITY = "_end";
    private static final String COLUMN_CONTACT_NAME = "_contact_name";
    private static final String COLUMN_CONTACT_NUMBER = "_contact_number";
    private static final String COLUMN_WEIGHT = "_weight";
    private static final String COLUMN_VOLUME = "_volume";
    private static final String COLUMN_TRUCK_LENGTH = "_truck_length";
    private static final String COLUMN_TRUCK_TYPE = "_truck_type";
    private static final String COLUMN_DESCRIPTION = "_description";
    private static final String COLUMN_COMPANY_NAME = "_company_name";
    private static final String COLUMN_COMPANY_ADDRESS = "_company_address";
    private static final String COLUMN_LAND_LINES = "_land_lines";
    private static final String COLUMN_AUTH_FLAG = "_auth_flag";
    private static final String COLUMN_USER_ID = "_user_id";
    private static final String COLUMN_NEARBY_FLAG = "_is_near_by";
    private static final String COLUMN_ONLINE_WARRANT_SUPPORT = "_online_warrant_";
    private static final String COLUMN_GOODS_PICTURE = "_goods_pictures";
    public static final String COLUMN_OWNER_ID = "_owner_id";
    public static final String COLUMN_CALL_TIME = "_call_time";
    public static final String COLUMN_DENSITY_LEVEL = "_density_level";
    public static final String COLUMN_CONVEY_FEE = "_convey_fee";
    public static final String COLUMN_TRUCK_LENGTH_SET = "_truck_length_set";
    public static final String COLUMN_DEPOSIT_STATUS = "_deposit_status";
    public static final String COLUMN_CARGO_NAME = "_cargo_name";
    /**
     * The key is the pair (_id, _owner_id), so one cargo id can be stored once per owner: rows (5,
     * 100) and (5, 200) coexist, while a second (5, 100) conflicts. IF NOT EXISTS makes the
     * statement a no-op on an existing table, so a column added here later does not reach tables
     * already created. City codes are INTEGER, measurements REAL, and the truck length set is
     * TEXT.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " ( " + COLUMN_ID + " INTEGER, " + COLUMN_START_CITY + " INTEGER,"
            + COLUMN_END_CITY + " INTEGER, " + COLUMN_TYPE + " INTEGER, "
            + COLUMN_CONTACT_NAME + " TEXT," + COLUMN_CONTACT_NUMBER + " TEXT, "
            + COLUMN_WEIGHT + " REAL," + COLUMN_VOLUME + " REAL,"
            + COLUMN_TRUCK_LENGTH + " REAL," + COLUMN_TRUCK_TYPE + " INTEGER,"
            + COLUMN_DESCRIPTION + " TEXT," + COLUMN_COMPANY_ADDRESS + " TEXT,"
            + COLUMN_COMPANY_NAME + " TEXT,"
            + COLUMN_UPDATE_TIME + " INTEGER," + COLUMN_GOODS_PICTURE + " TEXT,"
            + COLUMN_AUTH_FLAG + " INTEGER," + COLUMN_USER_ID + " INTEGER,"
            + COLUMN_DENSITY_LEVEL + " INTEGER,"
            + COLUMN_CONVEY_FEE + " INTEGER,"
            + COLUMN_OWNER_ID + " INTEGER," + COLUMN_NEARBY_FLAG + " INTEGER,"
            + COLUMN_CALL_TIME + " INTEGER," + COLUMN_ONLINE_WARRANT_SUPPORT + " INTEGER,"
            + COLUMN_DEAL_COUNT + " INTEGER," + COLUMN_MESSAGE_COUNT + " INTEGER,"
            + COLUMN_LAND_LINES + " TEXT," + COLUMN_TRUCK_LENGTH_SET + " TEXT,"
            + COLUMN_DEPOSIT_STATUS + " INTEGER,"
            + COLUMN_CARGO_NAME + " TEXT," + " PRIMARY KEY(" + COLUMN_ID + "," + COLUMN_OWNER_ID + ")" + ");";
    /**
     * Rebuilds instances through the protected Parcel constructor, which must read fields in
     * writeToParcel's order.
     */
    public static final Parcelable.Creator<GoodsCallLog> CREATOR = new Parcelable.Creator<GoodsCallLog>() {
        @Override
        public GoodsCallLog createFromParcel(Parcel source) {
            return new GoodsCallLog(source);
        }

        @Override
        public GoodsCallLog[] newArray(int size) {
            return new GoodsCallLog[size];
        }
    };
    /**
     * Cargo id, the first half of the primary key and the value returned by both getId and
     * getCargoId.
     */
    private long id;
    private int start;
    private int end;
    private int type;
    private String contactName;
    private String contactNumber;
    private double weight;
    private double volume;
    private double truckLength;
    private int truckType;
    private String description;
    private String companyName;
    private String companyAddress;
    private String landlines;
    private int authFlag;
    private long userId;
    private int nearbyFlag;
    private int onlineWarrantSupportFlag;
    /**
     * Stored under _goods_pictures and also returned by getShipperAvatar.
     */
    private String goods_picture;
    /**
     * Second half of the primary key, stored under _owner_id.
     */
    private long ownerId;
    private long callTime;
    private long updateTime;
    private int densityLevel;
    private int conveyFee;
    private int dealCount;
    private int messageCount;
    private String truckLengthSet;
    private int depositStatus;
    private String cargoName;

    /**
     * Leaves numbers at zero and strings null until the setters fill them.
     */
    public GoodsCallLog() {
    }

    /**
     * Reads the cursor's current row without moving it and looks each column up by name, so
     * projection order does not matter; getColumnIndex returns -1 for a column missing from the
     * projection, so the cursor must carry every column read here.
     */
    public GoodsCallLog(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
        start = cursor.getInt(cursor.getColumnIndex(COLUMN_START_CITY));
        end = cursor.getInt(cursor.getColumnIndex(COLUMN_END_CITY));
        type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
        contactName = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_NAME));
        contactNumber = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_NUMBER));
        weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));
        volume = cursor.getDouble(cursor.getColumnIndex(COLUMN_VOLUME));
        truckLength = cursor.getDouble(cursor.getColumnIndex(COLUMN_TRUCK_LENGTH));
        truckType = cursor.getInt(cursor.getColumnIndex(COLUMN_TRUCK_TYPE));
        description = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));
        updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        companyAddress = cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY_ADDRESS));
        companyName = cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY_NAME));
        landlines = cursor.getString(cursor.getColumnIndex(COLUMN_LAND_LINES));
        goods_picture = cursor.getString(cursor.getColumnIndex(COLUMN_GOODS_PICTURE));
        authFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_AUTH_FLAG));
        userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
        nearbyFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_NEARBY_FLAG));
        onlineWarrantSupportFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_ONLINE_WARRANT_SUPPORT));
        // Together with id this rebuilds the row's key, so a record read here and written back
        // through getContentValues targets the same row.
        ownerId = cursor.getLong(cursor.getColumnIndex(COLUMN_OWNER_ID));
        callTime = cursor.getLong(cursor.getColumnIndex(COLUMN_CALL_TIME));
        densityLevel = cursor.getInt(cursor.getColumnIndex(COLUMN_DENSITY_LEVEL));
        conveyFee = cursor.getInt(cursor.getColumnIndex(COLUMN_CONVEY_FEE));
        dealCount = cursor.getInt(cursor.getColumnIndex(COLUMN_DEAL_COUNT));
        messageCount = cursor.getInt(cursor.getColumnIndex(COLUMN_MESSAGE_COUNT));
        truckLengthSet = cursor.getString(cursor.getColumnIndex(COLUMN_TRUCK_LENGTH_SET));
        depositStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_DEPOSIT_STATUS));
        cargoName = cursor.getString(cursor.getColumnIndex(COLUMN_CARGO_NAME));
    }

    /**
     * Puts one entry for every column of the table, keyed by the same constants used in
     * SQL_CREATE_TABLE and the Cursor constructor, so both key columns are included and the map
     * can be inserted and later read back by that constructor.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_START_CITY, start);
        values.put(COLUMN_END_CITY, end);
        values.put(COLUMN_CONTACT_NAME, contactName);
        values.put(COLUMN_CONTACT_NUMBER, contactNumber);
        values.put(COLUMN_WEIGHT, weight);
        values.put(COLUMN_VOLUME, volume);
        values.put(COLUMN_TRUCK_LENGTH, truckLength);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_TRUCK_TYPE, truckType);
        values.put(COLUMN_DESCRIPTION, description);
        values.put(COLUMN_UPDATE_TIME, updateTime);
        values.put(COLUMN_COMPANY_ADDRESS, companyAddress);
        values.put(COLUMN_COMPANY_NAME, companyName);
        values.put(COLUMN_LAND_LINES, landlines);
        values.put(COLUMN_GOODS_PICTURE, goods_picture);
        values.put(COLUMN_AUTH_FLAG, authFlag);
        values.put(COLUMN_USER_ID, userId);
        values.put(COLUMN_NEARBY_FLAG, nearbyFlag);
        values.put(COLUMN_ONLINE_WARRANT_SUPPORT, onlineWarrantSupportFlag);
        values.put(COLUMN_OWNER_ID, ownerId);
        values.put(COLUMN_CALL_TIME, callTime);
        values.put(COLUMN_CONVEY_FEE, conveyFee);
        values.put(COLUMN_DENSITY_LEVEL, densityLevel);
        values.put(COLUMN_DEAL_COUNT, dealCount);
        values.put(COLUMN_MESSAGE_COUNT, messageCount);
        values.put(COLUMN_TRUCK_LENGTH_SET, truckLengthSet);
        values.put(COLUMN_DEPOSIT_STATUS, depositStatus);
        values.put(COLUMN_CARGO_NAME, cargoName);
        return values;
    }

    @Override
    public String getShipperAvatar() {
        // IBriefCargoInfo's shipper avatar is served from the goods picture field.
        return goods_picture;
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

    @Override
    public String getShipperName() {
        // Shipper name and, in getShipperTel, shipper telephone come from the contact fields.
        return contactName;
    }

    @Override
    public boolean isAuth() {
        // Any positive flag counts as authenticated: 1 gives true, 0 or -1 gives false.
        return authFlag > 0;
    }

    @Override
    public long getCargoId() {
        // Returns the same id as getId.
        return id;
    }

    @Override
    public String getShipperTel() {
        return contactNumber;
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

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }

    public int getTruckType() {
        return truckType;
    }

    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Time values are longs kept in INTEGER columns, which hold full 64-bit values, so they
     * survive the table round trip.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getLandlines() {
        return landlines;
    }

    public void setLandlines(String landlines) {
        this.landlines = landlines;
    }

    public String getGoods_picture() {
        return goods_picture;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    public int getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getNearbyFlag() {
        return nearbyFlag;
    }

    public void setNearbyFlag(int nearbyFlag) {
        this.nearbyFlag = nearbyFlag;
    }

    public int getOnlineWarrantSupportFlag() {
        return onlineWarrantSupportFlag;
    }

    public void setOnlineWarrantSupportFlag(int onlineWarrantSupportFlag) {
        this.onlineWarrantSupportFlag = onlineWarrantSupportFlag;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public int getDensityLevel() {
        return densityLevel;
    }

    public void setDensityLevel(int densityLevel) {
        this.densityLevel = densityLevel;
    }

    public int getConveyFee() {
        return conveyFee;
    }

    public void setConveyFee(int conveyFee) {
        this.conveyFee = conveyFee;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    /**
     * Kept as a string and stored as TEXT, separate from the numeric truckLength.
     */
    public String getTruckLengthSet() {
        return truckLengthSet;
    }

    public void setTruckLengthSet(String truckLengthSet) {
        this.truckLengthSet = truckLengthSet;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional, so this order must match the Parcel constructor read for
        // read. It differs from both the field order and the column order, and moving one write
        // without its read makes every later value come from the wrong position.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeLong(this.ownerId);
        dest.writeLong(this.callTime);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        dest.writeInt(this.type);
        dest.writeInt(this.authFlag);
        dest.writeInt(this.dealCount);
        dest.writeInt(this.messageCount);
        dest.writeString(this.contactName);
        dest.writeString(this.contactNumber);
        dest.writeDouble(this.weight);
        dest.writeDouble(this.volume);
        dest.writeDouble(this.truckLength);
        dest.writeInt(this.truckType);
        dest.writeInt(this.nearbyFlag);
        dest.writeInt(this.onlineWarrantSupportFlag);
        dest.writeInt(this.densityLevel);
        dest.writeInt(this.conveyFee);
        dest.writeString(this.description);
        dest.writeLong(this.updateTime);
        dest.writeString(this.companyName);
        dest.writeString(this.companyAddress);
        dest.writeString(this.landlines);
        dest.writeString(this.goods_picture);
        dest.writeString(this.truckLengthSet);
        dest.writeInt(this.depositStatus);
        dest.writeString(this.cargoName);
    }

    /**
     * Reads in exactly writeToParcel's order, so a new field must go at the same position in both
     * methods.
     */
    protected GoodsCallLog(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.ownerId = in.readLong();
        this.callTime = in.readLong();
        this.start = in.readInt();
        this.end = in.readInt();
        this.type = in.readInt();
        this.authFlag = in.readInt();
        this.dealCount = in.readInt();
        this.messageCount = in.readInt();
        this.contactName = in.readString();
        this.contactNumber = in.readString();
        this.weight = in.readDouble();
        this.volume = in.readDouble();
        this.truckLength = in.readDouble();
        this.truckType = in.readInt();
        this.nearbyFlag = in.readInt();
        this.onlineWarrantSupportFlag = in.readInt();
        this.densityLevel = in.readInt();
        this.conveyFee = in.readInt();
        this.description = in.readString();
        this.updateTime = in.readLong();
        this.companyName = in.readString();
        this.companyAddress = in.readString();
        this.landlines = in.readString();
        this.goods_picture = in.readString();
        this.truckLengthSet = in.readString();
        this.depositStatus = in.readInt();
        // Last value in the parcel; a field appended after it needs its write appended after
        // cargoName as well.
        this.cargoName = in.readString();
    }
}
