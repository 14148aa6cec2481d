/*
 * Holds one advertisement and converts it between a row of the Advertisement table, read through a
 * Cursor and written as ContentValues, and the content-provider URI and MIME types that reach that
 * table. The nested EntryInfo travels inside the row as a JSON string. The Cursor constructor
 * parses it with a shared Gson instance, and getEntryJson serializes it back, caching the text in
 * entryJson so that getContentValues can store it. AdPosition codes are kept as plain integers in
 * positionCode.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.model2.ApiRequest;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class Advertisement implements ApiRequest {

    public static final String TABLE_NAME = "Advertisement";

    public static final String COLUMN_TYPE = "_type";
    public static final String COLUMN_POSITION_CODE = "_position_code";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "_name";
    private static final String COLUMN_ADVERTISER = "_advertiser";
    private static final String COLUMN_URL = "_url";
    private static final String COLUMN_PICTURES = "_pictures";
    public static final String COLUMN_SORT = "_sort";
    public static final String COLUMN_START_TIME = "_start_time";
    public static final String COLUMN_END_TIME = "_end_time";
    private static final String COLUMN_CREATE_TIME = "_create_time";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    private static final String COLUMN_FREQUENCY = "_frequency";
    private static final String COLUMN_ENTRY_JSON_STRING = "_entry_json_string";
    /**
     * Both the Cursor constructor and getContentValues find columns by these constants, so a new
     * column must be added in all three places. getContentValues writes the object's own id into
     * the INTEGER PRIMARY KEY column, so the row id is the id the object holds rather than one
     * SQLite assigns.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER primary key, "
            + COLUMN_NAME + " TEXT,"
            + COLUMN_ADVERTISER + " TEXT,"
            + COLUMN_POSITION_CODE + " INTEGER,"
            + COLUMN_URL + " TEXT,"
            + COLUMN_PICTURES + " TEXT,"
            + COLUMN_TYPE + " INTEGER,"
            + COLUMN_SORT + " INTEGER,"
            + COLUMN_START_TIME + " INTEGER,"
            + COLUMN_END_TIME + " INTEGER,"
            + COLUMN_CREATE_TIME + " INTEGER,"
            + COLUMN_UPDATE_TIME + " INTEGER,"
            + COLUMN_FREQUENCY + " INTEGER,"
            + COLUMN_ENTRY_JSON_STRING + " INTEGER"
            + ");";

    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" + TABLE_NAME);
    /**
     * The list and single-row MIME types are each the platform cursor base type followed by this
     * class's fully qualified name.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
            + Advertisement.class.getName();
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
            + Advertisement.class.getName();

    /**
     * Each constant carries the integer kept in positionCode: 100 to 106 for the named slots and 0
     * for UNKNOWN.
     */
    public enum AdPosition {
        WELCOME_LOADING_PAGE(100),
        SERVICE_BANNER(101),
        PERSONAL_CENTER_BANNER(102),
        SERVICE_SHORT_1(103),
        SERVICE_SHORT_2(104),
        SERVICE_LONG(105),
        DIALOG(106),
        UNKNOWN(0);

        AdPosition(int code) {
            this.code = code;
        }

        /**
         * Field initializers run before the constructor body, so this 0 is always replaced by the
         * code each constant passes in.
         */
        private int code = 0;

        public int getCode() {
            return code;
        }
    }

    private long id;
    private String name;
    private int positionCode;
    private String advertiser;
    private String pictures;
    private String url;
    private int type;
    private int sort;
    private long startTime;
    private long endTime;
    private long createTime;
    private long updateTime;
    /**
     * The constructor fills this from entryJson, and getEntryJson serializes it into entryJson
     * when that string is empty.
     */
    private EntryInfo entryInfo;
    private int frequency;


    /**
     * One Gson instance is shared by every Advertisement for both parsing and serializing
     * EntryInfo.
     */
    private static Gson gson = new Gson();
    /**
     * Holds JSON text read from the row or produced by getEntryJson; once it is non-empty it is
     * reused as is.
     */
    private String entryJson;

    /**
     * Reads the row the cursor is positioned on, finding each column by name, so the projection
     * must include every column read here; getColumnIndex returns -1 for an absent name. A null
     * entry JSON column leaves entryInfo null, since Gson returns null for null input.
     */
    public Advertisement(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
        name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
        positionCode = cursor.getInt(cursor.getColumnIndex(COLUMN_POSITION_CODE));
        advertiser = cursor.getString(cursor.getColumnIndex(COLUMN_ADVERTISER));
        pictures = cursor.getString(cursor.getColumnIndex(COLUMN_PICTURES));
        updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_URL));
        pictures = cursor.getString(cursor.getColumnIndex(COLUMN_PICTURES));
        url = cursor.getString(cursor.getColumnIndex(COLUMN_URL));
        type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
        sort = cursor.getInt(cursor.getColumnIndex(COLUMN_SORT));
        createTime = cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_TIME));
        updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        startTime = cursor.getLong(cursor.getColumnIndex(COLUMN_START_TIME));
        endTime = cursor.getLong(cursor.getColumnIndex(COLUMN_END_TIME));
        frequency = cursor.getInt(cursor.getColumnIndex(COLUMN_FREQUENCY));
        entryJson = cursor.getString(cursor.getColumnIndex(COLUMN_ENTRY_JSON_STRING));
        entryInfo = gson.fromJson(entryJson, EntryInfo.class);
    }

    public Advertisement() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(int positionCode) {
        this.positionCode = positionCode;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only a positive type counts, so an object from the no-arg constructor (type 0) or one with a
     * negative type is not valid.
     */
    public boolean isValid() {
        return type > 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * When no JSON text is cached, this serializes entryInfo with Gson and stores the text in the
     * field. Later calls reuse that text even if setEntryInfo replaces the object afterwards.
     */
    public JSONObject getEntryJson() {
        JSONObject entryJson;
        try {
            // A null or empty string triggers serialization; text loaded from a row skips it.
            if (TextUtils.isEmpty(this.entryJson)) {
                // With entryInfo null, Gson produces the text null, which JSONObject rejects, so
                // the call falls through to the empty object below.
                this.entryJson = gson.toJson(entryInfo);
            }
            entryJson = new JSONObject(this.entryJson);
            return entryJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Text that does not parse as a JSON object yields an empty object, so callers get a
        // non-null result.
        return new JSONObject();
    }


    public EntryInfo getEntryInfo() {
        return entryInfo;
    }

    public void setEntryInfo(EntryInfo entryInfo) {
        this.entryInfo = entryInfo;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Builds the row for insert or update, with one entry per column of SQL_CREATE_TABLE. Calling
     * getEntryJson caches the JSON text as a side effect. A null entryInfo is stored as {}, so
     * that row reads back as an EntryInfo with default fields rather than null.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_POSITION_CODE, positionCode);
        values.put(COLUMN_ADVERTISER, advertiser);
        values.put(COLUMN_PICTURES, pictures);
        values.put(COLUMN_UPDATE_TIME, updateTime);
        values.put(COLUMN_CREATE_TIME, createTime);
        values.put(COLUMN_START_TIME, startTime);
        values.put(COLUMN_END_TIME, endTime);
        values.put(COLUMN_URL, url);
        values.put(COLUMN_ENTRY_JSON_STRING, getEntryJson().toString());
        values.put(COLUMN_SORT, sort);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_FREQUENCY, frequency);
        return values;
    }

    public static class EntryInfo implements ApiRequest {
        private long appId;
        private String componentName;
        private int enableNativeApi;
        private String launchUrl;
        private int isVisual;
        private String downloadUrl;
        private String className;
        private String installType;
        private String url;
        private int version;

        public long getAppId() {
            return appId;
        }

        public void setAppId(long appId) {
            this.appId = appId;
        }

        public String getComponentName() {
            return componentName;
        }

        public void setComponentName(String componentName) {
            this.componentName = componentName;
        }

        public int getEnableNativeApi() {
            return enableNativeApi;
        }

        public void setEnableNativeApi(int enableNativeApi) {
            this.enableNativeApi = enableNativeApi;
        }

        public String getLaunchUrl() {
            return launchUrl;
        }

        public void setLaunchUrl(String launchUrl) {
            this.launchUrl = launchUrl;
        }

        public int getIsVisual() {
            return isVisual;
        }

        public void setIsVisual(int isVisual) {
            this.isVisual = isVisual;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getInstallType() {
            return installType;
        }

        public void setInstallType(String installType) {
            this.installType = installType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
