/*
 * Holds one user's authentication and profile record and converts it between three forms: a server
 * JSON object, a row of the local Authenticate SQLite table, and ContentValues for writing that
 * row. The JSON constructor and the Cursor constructor fill the same set of fields.
 * toContentValues writes each of them to a column that CREATE_TABLE_SQL creates, so a record
 * stored with toContentValues reads back through the Cursor constructor field for field. The user
 * id lives in the _id primary key column, so the table holds at most one row per user. CONTENT_URI
 * addresses the table through the app's content provider.
 */
package com.fentadex.logistics.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证信息表
 */
public class AuthenticateInfo {
    /**
     * Column names are shared by the Cursor constructor and toContentValues, but CREATE_TABLE_SQL
     * spells them out as literals. Renaming a constant without editing the SQL string therefore
     * makes reads and writes target a column the table does not have.
     */
    public static final String TABLE_NAME = "Authenticate";
    public static final String ID_COLUMN = "_id";
    public static final String TELEPHONE_COLUMN = "_telephone";
    public static final String UPDATE_TIME_COLUMN = "_update_time";
    public static final String LICENSE_AUTH_COLUMN = "_license_auth";
    public static final String COMPANY_NAME_COLUMN = "_company_name";
    public static final String COMPANY_ADDRESS_COLUMN = "_company_address";
    public static final String SCORE_COLUMN = "_score";
    public static final String ORDER_COUNT_COLUMN = "_order_count";
    public static final String TRUCK_BIRTH_COLUMN = "_truck_birth";
    public static final String TRUCK_TYPE_COLUMN  = "_truck_type";
    public static final String TRUCK_LENGTH_COLUMN  = "_truck_length";
    public static final String TRUCK_LOAD_COLUMN = "_truck_load";
    public static final String COMMON_LINES_COLUMN = "_common_lines";
    public static final String GOOD_COMMENT_COUNT_COLUMN = "_good_comment_count";
    public static final String NORMAL_COMMENT_COUNT_COLUMN = "_normal_comment_count";
    public static final String BAD_COMMENT_COUNT_COLUMN = "_bad_comment_count";
    public static final String ORDER_STRING_COLUMN = "_order_string";
    public static final String DEPOSIT_STATUS_COLUMN="_deposit_status";

    /**
     * IF NOT EXISTS makes this a no-op when the table already exists, so a column added here does
     * not reach a table already created on a device, and the Cursor constructor would not find it.
     * _id is INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so its value must be unique
     * per row.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (_id INTEGER primary key, "
            + "_user_type INTEGER,"
            + "_user_name TEXT,"
            + "_truck_number TEXT,"
            + "_id_number TEXT,"
            + "_picture TEXT,"
            + "_driving_license TEXT,"
            + "_order_string TEXT,"
            + "_id_auth INTEGER,"
            + "_avatar_auth INTEGER,"
            + "_driving_license_auth INTEGER,"
            + "_license_auth INTEGER,"
            + "_order_count INTEGER,"
            + "_score REAL,"
            + "_id_avatar_url TEXT,"
            + "_company_address TEXT,"
            + "_company_name TEXT,"
            + "_telephone TEXT,"
            + "_update_time INTEGER,"
            + "_truck_birth INTEGER,"
            + "_truck_type INTEGER,"
            + "_truck_length TEXT,"
            + "_deposit_status INTEGER,"
            + "_truck_load REAL,"
            + "_good_comment_count INTEGER,"
            + "_normal_comment_count INTEGER,"
            + "_bad_comment_count INTEGER,"
            + "_common_lines TEXT);";
    /**
     * These column names are private, so they are used only by CREATE_TABLE_SQL's table, the
     * Cursor constructor and toContentValues inside this class. The public names above can also be
     * used in selections and projections elsewhere.
     */
    private static final String USER_NAME_COLUMN = "_user_name";
    private static final String USER_TYPE_COLUMN = "_user_type";
    private static final String TRUCK_NUMBER_COLUMN = "_truck_number";
    private static final String ID_NUMBER_COLUMN = "_id_number";
    private static final String PICTURE_COLUMN = "_picture";
    private static final String DRIVING_LICENSE_COLUMN = "_driving_license";

    private static final String ID_AUTH_COLUMN = "_id_auth";
    private static final String AVATAR_AUTH_COLUMN = "_avatar_auth";
    private static final String DRIVING_LICENSE_AUTH_COLUMN = "_driving_license_auth";
    
    private static final String ID_AVATAR_URL_COLUMN = "_id_avatar_url";
    /**
     * The path segment is the table name, so this URI points at the Authenticate table under the
     * app's provider authority.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.fentadex.logistics/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/"
            + Position.class.getName();
    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/"
            + Position.class.getName();
    /**
     * userType and the four auth fields are declared long, but both constructors read them with
     * int accessors (optInt, getInt) and widen the result.
     */
    private long userType;
    private long userId;
    private long updateTime;
    /**
     * These authentication flags keep whatever numbers the server sends. This class gives them no
     * meaning and only copies them between JSON, cursor and ContentValues.
     */
    private long idAuth;
    private long avatarAuth;
    private long drivingLicenseAuth;
    private long licenseAuth;
    private String userName;
    private String truckNumber;
    private String idNumber;
    private String picture;
    private String drivingLicense;
    private String telephone;
    private String companyName;
    private String companyAddress;
    private int orderCount;
    private double score;
    private String avatarUrl;
    private int truckBirth;
    private int truckType;
    private String truckLength;
    private double truckLoad;
    private String commonLines;
    private int goodCommentCount;
    private int normalCommentCount;
    private int badCommentCount;
    private String orderString;
    private int depositStatus;

    /**
     * Builds the record from a server JSON object. Every field uses an opt accessor, so a missing
     * or mistyped key never throws. Absent numbers become 0 from optInt and optLong, and absent
     * text becomes the empty string from optString. For example, {"userId": 7} yields userId 7,
     * orderCount 0 and an empty telephone.
     */
    public AuthenticateInfo(JSONObject object) throws JSONException {
        this.userId = object.optLong("userId");
        this.updateTime = object.optLong("updateTime");
        this.userType = object.optInt("userType");
        this.idAuth = object.optInt("isAuthenticate");
        // The JSON keys differ from the field names here: isAuthenticate fills idAuth and
        // numberAuthenticate fills drivingLicenseAuth.
        this.avatarAuth = object.optInt("avatarAuthenticate");
        this.drivingLicenseAuth = object.optInt("numberAuthenticate");
        this.licenseAuth = object.optInt("licenseAuthenticate");
        // The key number fills truckNumber, and two lines below, avatar fills avatarUrl.
        this.truckNumber = object.optString("number");
        this.picture = object.optString("picture");
        this.avatarUrl = object.optString("avatar");
        this.userName = object.optString("userName");
        this.idNumber = object.optString("idNumber");
        this.drivingLicense = object.optString("drivingLicense");
        this.telephone = object.optString("telephone");
        this.companyName = object.optString("companyName");
        this.companyAddress = object.optString("companyAddress");
        this.orderCount = object.optInt("orderCount");
        // optDouble returns NaN, not 0, when score is absent or not numeric. truckLoad below
        // behaves the same way.
        this.score = object.optDouble("score");
        this.truckBirth = object.optInt("truckBirth");
        this.truckType = object.optInt("truckType");
        this.truckLoad = object.optDouble("truckLoad");
        this.commonLines = object.optString("commonLines");
        this.truckLength = object.optString("truckLength");
        this.goodCommentCount = object.optInt("goodCommentCount");
        this.normalCommentCount = object.optInt("normalCommentCount");
        this.badCommentCount = object.optInt("badCommentCount");
        this.orderString = object.optString("orderString");
        this.depositStatus = object.optInt("depositStatus");
        
    }

    /**
     * Reads the record from the cursor's current row, so the caller must have moved the cursor
     * onto a row first. Each column is found by name with getColumnIndex, which returns -1 when
     * the projection lacks that column. The get call that follows then fails, so the cursor must
     * include every column listed in CREATE_TABLE_SQL.
     */
    public AuthenticateInfo(Cursor cursor) {
        // The _id column holds the user id, the same column toContentValues writes userId into.
        this.userId = cursor.getLong(cursor.getColumnIndex(ID_COLUMN));
        this.updateTime = cursor
                .getLong(cursor.getColumnIndex(UPDATE_TIME_COLUMN));
        this.userType = cursor.getInt(cursor.getColumnIndex(USER_TYPE_COLUMN));
        this.idAuth = cursor.getInt(cursor.getColumnIndex(ID_AUTH_COLUMN));
        this.avatarAuth = cursor.getInt(cursor
                .getColumnIndex(AVATAR_AUTH_COLUMN));
        this.drivingLicenseAuth = cursor.getInt(cursor
                .getColumnIndex(DRIVING_LICENSE_AUTH_COLUMN));
        // A NULL TEXT column gives a null String here. The JSON constructor, by contrast, never
        // leaves a String field null, so callers may see either null or empty text depending on
        // the source.
        this.truckNumber = cursor.getString(cursor
                .getColumnIndex(TRUCK_NUMBER_COLUMN));
        this.picture = cursor.getString(cursor
                .getColumnIndex(PICTURE_COLUMN));
        this.avatarUrl = cursor.getString(cursor
                .getColumnIndex(ID_AVATAR_URL_COLUMN));
        this.userName = cursor
                .getString(cursor.getColumnIndex(USER_NAME_COLUMN));
        this.idNumber = cursor.getString(cursor
                .getColumnIndex(ID_NUMBER_COLUMN));
        this.drivingLicense = cursor.getString(cursor
                .getColumnIndex(DRIVING_LICENSE_COLUMN));
        this.telephone = cursor.getString(cursor
                .getColumnIndex(TELEPHONE_COLUMN));
        this.licenseAuth = cursor.getInt(cursor
                .getColumnIndex(LICENSE_AUTH_COLUMN));
        this.companyAddress = cursor.getString(cursor
                .getColumnIndex(COMPANY_ADDRESS_COLUMN));
        this.companyName = cursor.getString(cursor
        		.getColumnIndex(COMPANY_NAME_COLUMN));
        this.orderCount = cursor.getInt(cursor
                .getColumnIndex(ORDER_COUNT_COLUMN));
        // A NULL in a numeric column reads as 0 through getInt, getLong and getDouble, so the row
        // cannot show that a value was never set.
        this.score = cursor.getDouble(cursor
                .getColumnIndex(SCORE_COLUMN));
        this.truckBirth = cursor.getInt(cursor
                .getColumnIndex(TRUCK_BIRTH_COLUMN));
        this.truckType = cursor.getInt(cursor
                .getColumnIndex(TRUCK_TYPE_COLUMN));
        this.truckLoad = cursor.getDouble(cursor
                .getColumnIndex(TRUCK_LOAD_COLUMN));
        this.commonLines = cursor.getString(cursor
                .getColumnIndex(COMMON_LINES_COLUMN));
        this.truckLength = cursor.getString(cursor
                .getColumnIndex(TRUCK_LENGTH_COLUMN));
        this.goodCommentCount = cursor.getInt(cursor
                .getColumnIndex(GOOD_COMMENT_COUNT_COLUMN));
        this.normalCommentCount = cursor.getInt(cursor
                .getColumnIndex(NORMAL_COMMENT_COUNT_COLUMN));
        this.badCommentCount = cursor.getInt(cursor
                .getColumnIndex(BAD_COMMENT_COUNT_COLUMN));
        this.orderString = cursor.getString(cursor
                .getColumnIndex(ORDER_STRING_COLUMN));
        this.depositStatus = cursor.getInt(cursor
                .getColumnIndex(DEPOSIT_STATUS_COLUMN));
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

    public long getUserType() {
        return userType;
    }

    public void setUserType(long userType) {
        this.userType = userType;
    }

    public long getIdAuth() {
        return idAuth;
    }

    public void setIdAuth(long idAuth) {
        this.idAuth = idAuth;
    }

    public long getAvatarAuth() {
        return avatarAuth;
    }

    public void setAvatarAuth(long avatarAuth) {
        this.avatarAuth = avatarAuth;
    }

    public long getDrivingLicenseAuth() {
        return drivingLicenseAuth;
    }

    public void setDrivingLicenseAuth(long drivingLicenseAuth) {
        this.drivingLicenseAuth = drivingLicenseAuth;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public long getLicenseAuth() {
        return licenseAuth;
    }

    public void setLicenseAuth(long licenseAuth) {
        this.licenseAuth = licenseAuth;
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

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Can be NaN when the record came from JSON without a numeric score key, so comparisons with
     * it are always false.
     */
    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
    
    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getTruckBirth() {
        return truckBirth;
    }

    public void setTruckBirth(int truckBirth) {
        this.truckBirth = truckBirth;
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

    public String getCommonLines() {
        return commonLines;
    }

    public void setCommonLines(String commonLines) {
        this.commonLines = commonLines;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public int getGoodCommentCount() {
        return goodCommentCount;
    }

    public void setGoodCommentCount(int goodCommentCount) {
        this.goodCommentCount = goodCommentCount;
    }

    public int getNormalCommentCount() {
        return normalCommentCount;
    }

    public void setNormalCommentCount(int normalCommentCount) {
        this.normalCommentCount = normalCommentCount;
    }

    public int getBadCommentCount() {
        return badCommentCount;
    }

    public void setBadCommentCount(int badCommentCount) {
        this.badCommentCount = badCommentCount;
    }

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

	/**
	 * Packs every field into a ContentValues keyed by column name, one entry per column of
	 * CREATE_TABLE_SQL. The result can be handed to an insert or update on this table, directly or
	 * through CONTENT_URI. Because _id is included, inserting a second record for the same user
	 * conflicts with the existing row unless the caller replaces or updates it.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		// userId goes into the _id key column, so getUserId on a record read back through the
		// Cursor constructor returns the same value.
		cv.put(AuthenticateInfo.ID_COLUMN, userId);
		cv.put(AuthenticateInfo.UPDATE_TIME_COLUMN, updateTime);
		cv.put(AuthenticateInfo.AVATAR_AUTH_COLUMN, avatarAuth);
		cv.put(AuthenticateInfo.DRIVING_LICENSE_AUTH_COLUMN, drivingLicenseAuth);
		cv.put(AuthenticateInfo.ID_AUTH_COLUMN, idAuth);
		cv.put(AuthenticateInfo.USER_NAME_COLUMN, userName);    
		cv.put(AuthenticateInfo.USER_TYPE_COLUMN, userType);
		cv.put(AuthenticateInfo.TRUCK_NUMBER_COLUMN, truckNumber);
		cv.put(AuthenticateInfo.ID_NUMBER_COLUMN, idNumber);
		cv.put(AuthenticateInfo.ID_AVATAR_URL_COLUMN, avatarUrl);
		cv.put(AuthenticateInfo.PICTURE_COLUMN, picture);
		cv.put(AuthenticateInfo.DRIVING_LICENSE_COLUMN, drivingLicense);
		cv.put(AuthenticateInfo.TELEPHONE_COLUMN, telephone);
		cv.put(AuthenticateInfo.LICENSE_AUTH_COLUMN, licenseAuth);
		cv.put(AuthenticateInfo.COMPANY_NAME_COLUMN, companyName);
		cv.put(AuthenticateInfo.COMPANY_ADDRESS_COLUMN, companyAddress);
		// score and truckLoad go into REAL columns, and a NaN from the JSON constructor is put
		// here unchanged.
		cv.put(AuthenticateInfo.SCORE_COLUMN, score);
		cv.put(AuthenticateInfo.ORDER_COUNT_COLUMN, orderCount);
        cv.put(AuthenticateInfo.TRUCK_BIRTH_COLUMN, truckBirth);
        cv.put(AuthenticateInfo.TRUCK_TYPE_COLUMN, truckType);
        cv.put(AuthenticateInfo.TRUCK_LOAD_COLUMN, truckLoad);
        cv.put(AuthenticateInfo.COMMON_LINES_COLUMN, commonLines);
        cv.put(AuthenticateInfo.TRUCK_LENGTH_COLUMN, truckLength);
        cv.put(AuthenticateInfo.GOOD_COMMENT_COUNT_COLUMN, goodCommentCount);
        cv.put(AuthenticateInfo.NORMAL_COMMENT_COUNT_COLUMN, normalCommentCount);
        cv.put(AuthenticateInfo.BAD_COMMENT_COUNT_COLUMN, badCommentCount);
        cv.put(AuthenticateInfo.ORDER_STRING_COLUMN, orderString);
        // This is the last of 28 entries, matching the 28 columns of the table. A field added to
        // the class needs a column in CREATE_TABLE_SQL, a read in both constructors and a put
        // here, or it is lost on the round trip through the table.
        cv.put(AuthenticateInfo.DEPOSIT_STATUS_COLUMN, depositStatus);
		return cv;
	}
}
