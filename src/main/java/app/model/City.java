/*
 * Maps a place between three forms: a database row (read by the Cursor constructor, written by
 * getContentValues under the column constants), a Gson object from the server, and plain fields.
 * Identity is the code: equals and hashCode use it, isValid rejects the -1 marker, and
 * isSpecialCity tests its prefix.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the "city" table of the place database (code "0" is the root, deep "1" a province),
 * also read by Gson from the city update list.
 */
public class City {

    public static final String TABLE_NAME = "city";
    /**
     * Content URI of the table under the app's provider authority; CONTENT_ITEM_TYPE names a
     * single row.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" + TABLE_NAME);
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + City.class.getName();

    public static final String ID = "Id";
    public static final String PARENT_ID = "ParentId";
    public static final String NAME = "Name";
    public static final String SHORT_NAME = "ShortName";
    public static final String DEEP = "Deep";
    public static final String LAT = "Lat";
    public static final String LON = "Lon";
    public static final String UPDATE_TIME = "UpdateTime";

    /**
     * Code and parent code of the placeholder built by getInvalidPlace.
     */
    private static final String INVALID_CODE = "-1";

    /**
     * The Gson keys are lower camel case while the column constants are capitalised, so each field
     * has two names.
     */
    @SerializedName("id")
    private String code;
    @SerializedName("parentId")
    private String parentCode;
    @SerializedName("name")
    private String name;
    @SerializedName("shortName")
    private String shortName;
    @SerializedName("deep")
    private String deep;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lon")
    private double lon;
    @SerializedName("updateTime")
    private long updateTime;

    /**
     * Leaves updateTime at 0.
     */
    public City(String code, String parentCode, String name, String shortName, String deep, double lat, double lon) {
        this.code = code;
        this.parentCode = parentCode;
        this.name = name;
        this.shortName = shortName;
        this.deep = deep;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Reads the row at the cursor's current position.
     */
    public City(Cursor cursor) {
        // These seven columns are read without checks, so the cursor must carry them.
        this(cursor.getString(cursor.getColumnIndex(ID)), cursor.getString(cursor.getColumnIndex(PARENT_ID)),
                cursor.getString(cursor.getColumnIndex(NAME)), cursor.getString(cursor.getColumnIndex(SHORT_NAME)),
                cursor.getString(cursor.getColumnIndex(DEEP)), cursor.getDouble(cursor.getColumnIndex(LAT)),
                cursor.getDouble(cursor.getColumnIndex(LON)));
        int time = cursor.getColumnIndex(UPDATE_TIME);
        // UpdateTime is optional: without the column, the time stays 0.
        if (time >= 0) {
            updateTime = cursor.getLong(time);
        }
    }

    public static City getInvalidPlace() {
        // Empty names and zero coordinates; isValid returns false for it.
        return new City(INVALID_CODE, INVALID_CODE, "", "", "-1", 0, 0);
    }

    public boolean isValid() {
        return code != null && !INVALID_CODE.equals(code);
    }

    /**
     * Beijing, Tianjin, Shanghai and Chongqing: province-level cities (codes 11, 12, 31, 50...), where
     * province and city are one place.
     */
    public boolean isSpecialCity() {
        // Tests only the code's first two digits, and a null code gives false; for example, code
        // 310100 counts and 130100 doesn't.
        return code != null && (code.startsWith("11") || code.startsWith("12") || code.startsWith("31")
                || code.startsWith("50"));
    }

    /**
     * Places are the same place when their codes are equal (duplicate checks and map keys rely on it).
     */
    @Override
    public boolean equals(Object o) {
        // The name and other fields are ignored, so two rows with one code but different names are
        // equal.
        return o instanceof City && code != null && code.equals(((City) o).code);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal codes give equal hashes.
        return code == null ? 0 : code.hashCode();
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(ID, code);
        cv.put(PARENT_ID, parentCode);
        cv.put(NAME, name);
        cv.put(SHORT_NAME, shortName);
        cv.put(DEEP, deep);
        cv.put(LAT, lat);
        cv.put(LON, lon);
        // Writes every column, including updateTime even when it is 0.
        cv.put(UPDATE_TIME, updateTime);
        return cv;
    }

    public String getCode() {
        return code;
    }

    /**
     * Changing the code changes equals and hashCode; don't do it while the city sits in a HashSet
     * or is a HashMap key.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDeep() {
        return deep;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
