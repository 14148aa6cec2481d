/*
 * Holds a user's profile, including truck details, and moves it between three forms. createProfile
 * turns JSON objects into instances, the Cursor constructor reads rows of the UserProfile table,
 * and getContentValues builds ContentValues for writing back through the content URI. Gson's
 * @SerializedName annotations name the JSON keys, while separate constants name the columns, so a
 * field's JSON key and its column name differ. The table defines more columns than the class uses;
 * the Cursor constructor and getContentValues each handle the same twelve fields.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements BaseColumns, Serializable, UserInfo {

    public static final String TABLE_NAME = "UserProfile";

    /**
     * The user id lives in the BaseColumns _id column, declared INTEGER PRIMARY KEY, so the stored
     * row id equals userId.
     */
    public static final String COLUMN_NAME_USER_ID = "_id";
    public static final String COLUMN_NAME_UPDATE_TIME = "update_time";
    private static final String COLUMN_NAME_USER_NAME = "user_name";
    private static final String COLUMN_NAME_USER_PIC = "user_pic";
    private static final String COLUMN_NAME_BIRTHDAY = "birthday";
    private static final String COLUMN_NAME_GENDER = "gender";

    private static final String COLUMN_NAME_USER_TYPE = "user_type";

    private static final String COLUMN_NAME_TELEPHONE = "_telephone";
    private static final String COLUMN_NAME_COMPANY_NAME = "_company_name";
    private static final String COLUMN_NAME_COMPANY_ADDRESS = "_company_address";
    private static final String COLUMN_NAME_LOCATION = "_location";
    public static final String COLUMN_NAME_TRUCK_BIRTH = "_truck_birth";

    private static final String COLUMN_NAME_PIC_ID_CARD = "_id_card";
    private static final String COLUMN_NAME_PIC_BUSINESS_LICENSE = "_business";
    private static final String COLUMN_NAME_PIC_DRIVER_LICENSE = "_driver";
    private static final String COLUMN_NAME_PIC_DRIVING_LICENSE = "_driving";

    // For Truck Info
    private static final String COLUMN_NAME_TRUCK_NUMBER = "_truck_number";
    private static final String COLUMN_NAME_TRUCK_TYPE = "_truck_type";
    private static final String COLUMN_NAME_TRUCK_LENGTH = "_truck_length";
    private static final String COLUMN_NAME_TRUCK_LOAD = "_truck_load";
    /**
     * The table still creates this column, but this class neither reads nor writes it.
     */
    @Deprecated
    private static final String COLUMN_NAME_TRUCK_PICTURE = "_truck_picture";
    private static final String COLUMN_NAME_TRUCK_COMMON_LINES = "_truck_common_lines";
    private static final String COLUMN_NAME_LANDLINES = "_land_lines";

    public static final String COLUMN_NAME_AUTH_PIC = "auth_pic";

    public static final String COLUMN_NAME_VIP_PIC = "vip_pic";
    public static final String COLUMN_NAME_VIP_DESCRIBE_URL = "vip_describe_url";

    public static final String COLUMN_NAME_VIP_LEVEL = "vip_level";

    /**
     * The list and single-row MIME types are the platform cursor base types followed by this
     * class's fully qualified name.
     */
    public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
            + UserProfile.class.getName();
    public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
            + UserProfile.class.getName();
    public final static Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" + TABLE_NAME);
    /**
     * SQLite accepts widths such as INTEGER(8) but does not limit stored size by them. Truck
     * length and load are TEXT columns, so the doubles written into them are kept as text.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_NAME_USER_ID + " INTEGER primary key, "
            + COLUMN_NAME_UPDATE_TIME + " INTEGER(8),"
            + COLUMN_NAME_USER_NAME + " TEXT, "
            + COLUMN_NAME_USER_PIC + " TEXT, "
            + COLUMN_NAME_BIRTHDAY + " INTEGER(8),"
            + COLUMN_NAME_GENDER + " INTEGER(1), "
            + COLUMN_NAME_USER_TYPE + " INTEGER(1) ,"
            + COLUMN_NAME_TELEPHONE + " TEXT,"
            + COLUMN_NAME_COMPANY_NAME + " TEXT,"
            + COLUMN_NAME_COMPANY_ADDRESS + " TEXT,"
            + COLUMN_NAME_LOCATION + " INTEGER(4),"
            + COLUMN_NAME_TRUCK_BIRTH + " INTEGER(4),"
            + COLUMN_NAME_PIC_ID_CARD + " TEXT,"
            + COLUMN_NAME_PIC_BUSINESS_LICENSE + " TEXT,"
            + COLUMN_NAME_PIC_DRIVER_LICENSE + " TEXT,"
            + COLUMN_NAME_PIC_DRIVING_LICENSE + " TEXT,"
            + COLUMN_NAME_TRUCK_NUMBER + " TEXT,"
            + COLUMN_NAME_TRUCK_TYPE + " TEXT,"
            + COLUMN_NAME_TRUCK_LENGTH + " TEXT,"
            + COLUMN_NAME_TRUCK_LOAD + " TEXT,"
            + COLUMN_NAME_TRUCK_PICTURE + " TEXT,"
            + COLUMN_NAME_TRUCK_COMMON_LINES + " TEXT,"
            + COLUMN_NAME_LANDLINES + " TEXT,"
            + COLUMN_NAME_AUTH_PIC + " TEXT,"
            + COLUMN_NAME_VIP_PIC + " TEXT,"
            + COLUMN_NAME_VIP_DESCRIBE_URL + " TEXT,"
            + COLUMN_NAME_VIP_LEVEL + " INTEGER(1)"
            + ");";

    @SerializedName("userType")
    private int userType = 1;
    @SerializedName("userId")
    private long userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("avatarPicture")
    private String avatarPicture;

    @SerializedName("telephone")
    private String telephone;

    //自己所在的城市
    @SerializedName("location")
    private int location;
    //车辆类型
    @SerializedName("truckType")
    private int truckType;
    //车牌号
    @SerializedName("truckNumber")
    private String truckNumber;
    //载重
    @SerializedName("truckLoad")
    private double truckLoad;
    //车身长度
    @SerializedName("truckLength")
    private double truckLength;
    //常跑路线
    @SerializedName("commonLines")
    private String commonLines;

    //车的所在地
    @SerializedName("truckBirth")
    private int truckBirth;

    public UserProfile() {
    }

    /**
     * Fills the twelve mapped fields from the current row, finding each column by name. Columns
     * not read here, such as birthday, gender or the VIP columns, are ignored. The projection must
     * contain every name read, since getColumnIndex returns -1 for an absent one.
     */
    public UserProfile(Cursor cursor) {
        userId = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_USER_ID));
        userName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_NAME));
        avatarPicture = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_PIC));
        userType = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_TYPE));
        telephone = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TELEPHONE));
        location = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_LOCATION));
        truckType = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TRUCK_TYPE));
        truckNumber = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TRUCK_NUMBER));
        // getDouble converts the text stored in the TEXT column, so a load written as 12.5 reads
        // back as 12.5.
        truckLoad = cursor.getDouble(cursor.getColumnIndex(COLUMN_NAME_TRUCK_LOAD));
        commonLines = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TRUCK_COMMON_LINES));
        truckLength = cursor.getDouble(cursor.getColumnIndex(COLUMN_NAME_TRUCK_LENGTH));
        truckBirth = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TRUCK_BIRTH));

    }


    /**
     * Turns the JSON object back into text and hands it to JsonUtils.fromJson to build a new
     * UserProfile.
     */
    public static UserProfile createProfile(JSONObject jsonObject) throws JSONException {
        return JsonUtils.fromJson(jsonObject.toString(), UserProfile.class);
    }

    /**
     * Reads from the profile passed in, not from this instance, so calling it on one object with
     * another as argument stores the argument's data. Only the twelve mapped columns are set: on
     * insert the rest are left null, and on update they keep their stored values.
     */
    public ContentValues getContentValues(UserProfile profile) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_USER_ID, profile.getUserId());
        values.put(COLUMN_NAME_USER_NAME, profile.getUserName());
        values.put(COLUMN_NAME_USER_PIC, profile.getAvatarPicture());
        values.put(COLUMN_NAME_USER_TYPE, profile.getUserType());

        values.put(COLUMN_NAME_TELEPHONE, profile.getTelephone());
        values.put(COLUMN_NAME_LOCATION, profile.getLocation());
        values.put(COLUMN_NAME_TRUCK_NUMBER, profile.getTruckNumber());
        values.put(COLUMN_NAME_TRUCK_BIRTH, profile.getTruckBirth());

        values.put(COLUMN_NAME_TRUCK_LENGTH, profile.getTruckLength());
        values.put(COLUMN_NAME_TRUCK_LOAD, profile.getTruckLoad());
        values.put(COLUMN_NAME_TRUCK_COMMON_LINES, profile.getTruckCommonLines());
        values.put(COLUMN_NAME_TRUCK_TYPE, profile.getTruckType());

        return values;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public void setAvatarPicture(String avatarPicture) {
        this.avatarPicture = avatarPicture;
    }

    public String getTelephone() {
        return this.telephone;
    }


    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }


    public int getTruckType() {
        return truckType;
    }


    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }


    public double getTruckLoad() {
        return truckLoad;
    }

    public void setTruckLoad(double truckLoad) {
        this.truckLoad = truckLoad;
    }

    public double getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }


    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    /**
     * The field and JSON key are commonLines, while these accessors and the column use the truck
     * common lines name.
     */
    public String getTruckCommonLines() {
        return commonLines;
    }


    public void setTruckCommonLines(String truckCommonLines) {
        this.commonLines = truckCommonLines;
    }

    public int getTruckBirth() {
        return truckBirth;
    }

    public void setTruckBirth(int truckBirth) {
        this.truckBirth = truckBirth;
    }
}
