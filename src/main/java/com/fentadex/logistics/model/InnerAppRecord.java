/*
 * Holds one entry that toPluginConfig turns into a PluginConfig, carried between a server JSON
 * object, a row of the InnerApp table and ContentValues. Category type and user id never come from
 * the JSON object: the caller passes them to the constructor, and the two-argument form stores
 * user id 0. Two schema strings exist, and only the latest has the category type, banner URL and
 * user id columns. The Cursor constructor and getContentValues both use those columns, so they
 * only work against a table built from the latest schema.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.fentadex.lib.plugin.entity.PluginConfig;

import java.io.Serializable;

import org.json.JSONObject;

public class InnerAppRecord implements Serializable {

    public static final String TABLE_NAME = "InnerApp";
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" + TABLE_NAME);
    /**
     * Built from the class name, e.g.
     * vnd.android.cursor.dir/com.fentadex.logistics.model.InnerAppRecord; moving or renaming the
     * class changes both type strings.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + InnerAppRecord.class.getName();
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + InnerAppRecord.class.getName();

    /**
     * Present only in the latest schema, like the category type and user id columns.
     */
    public static final String COLUMN_BANNER_URL = "_banner_url";
    private static final String COLUMN_APP_ID = "_app_id";
    private static final String COLUMN_APP_DESC = "_app_desc";
    private static final String COLUMN_APP_NAME = "_app_name";
    private static final String COLUMN_APP_ICON_URL = "_app_icon_url";
    private static final String COLUMN_APP_INSTALL_TYPE = "_app_install_type";
    /**
     * Integer flag; toPluginConfig treats only the value 1 as true.
     */
    public static final String COLUMN_IS_VISUAL = "_app_is_visual";
    private static final String COLUMN_H5_URL = "_app_h5_url";
    private static final String COLUMN_VERSION = "_app_version";
    private static final String COLUMN_DOWNLOAD_URL = "_app_download_url";
    public static final String COLUMN_APP_CATEGORY_TYPE = "_app_category_type";
    private static final String COLUMN_SHOW_RED_DOT = "_app_show_red_dot";
    private static final String COLUMN_ENABLE_NATIVE_API = "_enable_native_flag";
    private static final String COLUMN_COMPONENT_NAME = "_app_component_name";
    public static final String COLUMN_DISPLAY_NUMBER = "_app_display_number";
    private static final String COLUMN_CLASS_NAME = "_app_class_name";
    private static final String COLUMN_INNER_LAUNCH_URL = "_inner_launch_url";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    /**
     * Holds the userId given to the constructor; rows from the two-argument constructor store 0.
     */
    public static final String COLUMN_USER_ID = "_current_user_id";

    /**
     * Candidate strings for categoryType; nothing in this class checks that categoryType is one of
     * them.
     */
    public static final String TYPE_COMPANY_GOODS = "company_goods";
    public static final String TYPE_VOUCHER = "voucher";
    // 公开招标
    public static final String TYPE_PUBLIC_BID = "bid";
    // 里程地图
    public static final String TYPE_MILEAGE_MAP = "mileage_map";
    public static final String TYPE_SERVICE = "service";
    // 商城订单
    public static final String TYPE_MALL_ORDER = "mall_order";
    // 广告
    public static final String TYPE_ADS = "ads";
    // 理货
    public static final String TYPE_TALLY = "tally";

    /**
     * Earlier schema without COLUMN_APP_CATEGORY_TYPE, COLUMN_BANNER_URL and COLUMN_USER_ID. Both
     * schema strings use IF NOT EXISTS, so running the latest one where this table already exists
     * changes nothing. Those three columns must be added by other means before this class can read
     * or write such a table.
     */
    public static final String SQL_CREATE_TABLE_FIRST_VERSION = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ( " + COLUMN_APP_ID + " INTEGER PRIMARY KEY , " + COLUMN_APP_NAME + " TEXT,"
            + COLUMN_APP_DESC + " TEXT," + COLUMN_APP_ICON_URL + " TEXT," + COLUMN_APP_INSTALL_TYPE + " TEXT,"
            + COLUMN_IS_VISUAL + " INTEGER," + COLUMN_DISPLAY_NUMBER + " INTEGER," + COLUMN_H5_URL + " TEXT,"
            + COLUMN_DOWNLOAD_URL + " TEXT," + COLUMN_VERSION + " INTEGER," + COLUMN_ENABLE_NATIVE_API + " INTEGER,"
            + COLUMN_COMPONENT_NAME + " TEXT," + COLUMN_CLASS_NAME + " TEXT," + COLUMN_SHOW_RED_DOT + " INTEGER,"
            + COLUMN_INNER_LAUNCH_URL + " TEXT," + COLUMN_UPDATE_TIME + " INTEGER"
            + ");";

    /**
     * Covers every column that getContentValues writes and the Cursor constructor reads. _app_id
     * is the INTEGER PRIMARY KEY, so appId identifies a row and a second insert with the same
     * appId conflicts.
     */
    public static final String SQL_CREATE_TABLE_LATEST_VERSION = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ( " + COLUMN_APP_ID + " INTEGER PRIMARY KEY , " + COLUMN_APP_NAME + " TEXT,"
            + COLUMN_APP_DESC + " TEXT," + COLUMN_APP_ICON_URL + " TEXT," + COLUMN_APP_INSTALL_TYPE + " TEXT,"
            + COLUMN_IS_VISUAL + " INTEGER," + COLUMN_DISPLAY_NUMBER + " INTEGER," + COLUMN_H5_URL + " TEXT,"
            + COLUMN_DOWNLOAD_URL + " TEXT," + COLUMN_VERSION + " INTEGER," + COLUMN_ENABLE_NATIVE_API + " INTEGER,"
            + COLUMN_COMPONENT_NAME + " TEXT," + COLUMN_CLASS_NAME + " TEXT,"
            + COLUMN_APP_CATEGORY_TYPE + " TEXT,"
            + COLUMN_SHOW_RED_DOT + " INTEGER,"
            + COLUMN_INNER_LAUNCH_URL + " TEXT,"
            + COLUMN_BANNER_URL + " TEXT,"
            + COLUMN_USER_ID + " INTEGER,"
            + COLUMN_UPDATE_TIME + " INTEGER" + ");";

    /**
     * The JSONObject constructor repeats these keys by hand, so changing a key here does not
     * change what that constructor reads.
     */
    @SerializedName("appId")
    private int appId;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    @SerializedName("iconURL")
    private String iconURL;
    @SerializedName("installType")
    private String installType;
    @SerializedName("isVisual")
    private int isVisual;
    @SerializedName("displayNumber")
    private int displayNumber;
    @SerializedName("url")
    private String url;
    @SerializedName("downloadUrl")
    private String downloadUrl;
    /**
     * Stored as an integer but handed to PluginConfig as a decimal string, e.g. 3 becomes "3".
     */
    @SerializedName("version")
    private int version;
    @SerializedName("enableNativeApi")
    private int enableNativeApi;
    @SerializedName("componentName")
    private String componentName;
    @SerializedName("className")
    private String className;
    /**
     * Integer flag turned into a boolean in toPluginConfig, where only 1 is true and a value such
     * as 2 gives false.
     */
    @SerializedName("isShowRedDot")
    private int isShowRedDot;
    @SerializedName("launchUrl")
    private String launchUrl;
    @SerializedName("updateTime")
    private long updateTime;

    /**
     * Has no SerializedName, so Gson would map it by field name; the JSONObject constructor reads
     * it from the key bannerUrl.
     */
    private String bannerUrl;
    /**
     * Not read from JSON by the JSONObject constructor; it comes from a constructor argument, a
     * setter or the cursor.
     */
    private String categoryType;
    private long userId;

    /**
     * Reads the row the cursor currently points at, so the caller must have positioned it. The
     * projection must include every column below, among them the three found only in the latest
     * schema, because getColumnIndex returns -1 for a missing column and the read then fails.
     */
    public InnerAppRecord(Cursor cursor) {
        appId = cursor.getInt(cursor.getColumnIndex(COLUMN_APP_ID));
        name = cursor.getString(cursor.getColumnIndex(COLUMN_APP_NAME));
        desc = cursor.getString(cursor.getColumnIndex(COLUMN_APP_DESC));
        iconURL = cursor.getString(cursor.getColumnIndex(COLUMN_APP_ICON_URL));
        installType = cursor.getString(cursor.getColumnIndex(COLUMN_APP_INSTALL_TYPE));
        isVisual = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_VISUAL));
        displayNumber = cursor.getInt(cursor.getColumnIndex(COLUMN_DISPLAY_NUMBER));
        url = cursor.getString(cursor.getColumnIndex(COLUMN_H5_URL));
        downloadUrl = cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_URL));
        version = cursor.getInt(cursor.getColumnIndex(COLUMN_VERSION));
        enableNativeApi = cursor.getInt(cursor.getColumnIndex(COLUMN_ENABLE_NATIVE_API));
        componentName = cursor.getString(cursor.getColumnIndex(COLUMN_COMPONENT_NAME));
        className = cursor.getString(cursor.getColumnIndex(COLUMN_CLASS_NAME));
        isShowRedDot = cursor.getInt(cursor.getColumnIndex(COLUMN_SHOW_RED_DOT));
        launchUrl = cursor.getString(cursor.getColumnIndex(COLUMN_INNER_LAUNCH_URL));
        updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        bannerUrl = cursor.getString(cursor.getColumnIndex(COLUMN_BANNER_URL));
        categoryType = cursor.getString(cursor.getColumnIndex(COLUMN_APP_CATEGORY_TYPE));
        userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
    }

    /**
     * Reads every key with an opt method, so a missing number becomes 0, a missing string becomes
     * an empty string, and nothing throws; e.g. a payload without iconURL yields an empty iconURL.
     * categoryType and userId are stored exactly as passed, including null for categoryType.
     */
    public InnerAppRecord(JSONObject jsonObject, String categoryType, long userId) {
        this.appId = jsonObject.optInt("appId");
        this.name = jsonObject.optString("name");
        this.desc = jsonObject.optString("desc");
        this.iconURL = jsonObject.optString("iconURL");
        this.installType = jsonObject.optString("installType");
        this.isVisual = jsonObject.optInt("isVisual");
        this.displayNumber = jsonObject.optInt("displayNumber");
        this.url = jsonObject.optString("url");
        this.downloadUrl = jsonObject.optString("downloadUrl");
        this.version = jsonObject.optInt("version");
        this.enableNativeApi = jsonObject.optInt("enableNativeApi");
        this.componentName = jsonObject.optString("componentName");
        this.className = jsonObject.optString("className");
        this.isShowRedDot = jsonObject.optInt("isShowRedDot");
        this.launchUrl = jsonObject.optString("launchUrl");
        this.updateTime = jsonObject.optLong("updateTime");
        this.bannerUrl = jsonObject.optString("bannerUrl");
        this.categoryType = categoryType;
        this.userId = userId;
    }

    /**
     * Delegates with userId 0.
     */
    public InnerAppRecord(JSONObject jsonObject, String categoryType) {
        this(jsonObject, categoryType, 0);
    }

    /**
     * Writes every column of the latest schema, including the primary key appId. Against a table
     * built from the first-version schema the write fails, because that table has no category
     * type, banner URL or user id column.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_ID, this.appId);
        values.put(COLUMN_APP_NAME, this.name);
        values.put(COLUMN_APP_DESC, this.desc);
        values.put(COLUMN_APP_ICON_URL, this.iconURL);
        values.put(COLUMN_APP_INSTALL_TYPE, this.installType);
        values.put(COLUMN_IS_VISUAL, this.isVisual);
        values.put(COLUMN_DISPLAY_NUMBER, this.displayNumber);
        values.put(COLUMN_H5_URL, this.url);
        values.put(COLUMN_DOWNLOAD_URL, this.downloadUrl);
        values.put(COLUMN_VERSION, this.version);
        values.put(COLUMN_ENABLE_NATIVE_API, this.enableNativeApi);
        values.put(COLUMN_COMPONENT_NAME, this.componentName);
        values.put(COLUMN_CLASS_NAME, this.className);
        values.put(COLUMN_SHOW_RED_DOT, this.isShowRedDot);
        values.put(COLUMN_INNER_LAUNCH_URL, this.launchUrl);
        values.put(COLUMN_UPDATE_TIME, this.updateTime);
        values.put(COLUMN_BANNER_URL, this.bannerUrl);
        values.put(COLUMN_APP_CATEGORY_TYPE, this.categoryType);
        values.put(COLUMN_USER_ID, this.userId);
        return values;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public int getIsVisual() {
        return isVisual;
    }

    public void setIsVisual(int isVisual) {
        this.isVisual = isVisual;
    }

    public int getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getEnableNativeApi() {
        return enableNativeApi;
    }

    public void setEnableNativeApi(int enableNativeApi) {
        this.enableNativeApi = enableNativeApi;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getIsShowRedDot() {
        return isShowRedDot;
    }

    public void setIsShowRedDot(int isShowRedDot) {
        this.isShowRedDot = isShowRedDot;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    /**
     * Defaults to 0 when the JSON had no updateTime, unlike GoodsRecord, whose JSONObject
     * constructor throws in that case.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * Whatever string the constructor, setter or cursor supplied; it is not checked against the
     * TYPE_ constants.
     */
    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * 0 for records built with the two-argument constructor.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Passes the getters in the order PluginConfig's constructor expects. appId and version become
     * decimal strings (appId 12 becomes "12"), and the visual and red-dot flags become booleans
     * that are true only for 1. Several neighbouring arguments are Strings, so swapping two of
     * them would still compile. enableNativeApi, updateTime, bannerUrl, categoryType and userId
     * are not passed on.
     */
    public PluginConfig toPluginConfig() {
        return new PluginConfig(
                "" + getAppId(),
                getName(),
                getDesc(),
                getInstallType(),
                "" + getVersion(),
                getIsVisual() == 1,
                getIconURL(),
                getDownloadUrl(),
                getDisplayNumber(),
                getComponentName(),
                getClassName(),
                getLaunchUrl(),
                getUrl(),
                getIsShowRedDot() == 1
        );
    }

}
