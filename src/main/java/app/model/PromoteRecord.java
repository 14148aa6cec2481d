package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the Promote table, keyed by telephone number.
 */
public class PromoteRecord {

    private long updateTime;
    private String telephone;
    private String userName;
    private long installTime;

    private static final String COLUMN_TELEPHONE = "_telephone";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    private static final String COLUMN_USER_NAME = "_user_name";
    private static final String COLUMN_INSTALL_TIME = "_install_time";

    /**
     * The cursor must sit on a row that has all four columns. getColumnIndex returns -1 for a
     * missing name, and reading index -1 fails.
     */
    public PromoteRecord(Cursor cursor) {
        updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        telephone = cursor.getString(cursor.getColumnIndex(COLUMN_TELEPHONE));
        userName = cursor.getString(cursor.getColumnIndex(COLUMN_USER_NAME));
        installTime = cursor.getLong(cursor.getColumnIndex(COLUMN_INSTALL_TIME));
    }

    public ContentValues getContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_UPDATE_TIME, updateTime);
        contentValues.put(COLUMN_TELEPHONE, telephone);
        contentValues.put(COLUMN_USER_NAME, userName);
        contentValues.put(COLUMN_INSTALL_TIME, installTime);
        return contentValues;
    }

    /**
     * The opt* getters never fail on a missing key. They yield 0 for the times and "" for the
     * strings.
     */
    private PromoteRecord(JSONObject dataJson) throws JSONException {
        updateTime = dataJson.optLong("updateTime");
        telephone = dataJson.optString("telephone");
        userName = dataJson.optString("userName");
        installTime = dataJson.optLong("installTime");
    }

    public static final String TABLE_NAME = "Promote";

    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" +
            TABLE_NAME);
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/"
            + PromoteRecord.class.getName();

    /**
     * The telephone key is TEXT, so it does not alias the rowid. A second row with the same number
     * conflicts on insert.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " ("
            + COLUMN_USER_NAME + " TEXT,"
            + COLUMN_TELEPHONE + " TEXT primary key,"
            + COLUMN_UPDATE_TIME + " INTEGER,"
            + COLUMN_INSTALL_TIME + " INTEGER"
            + ");";

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }
}
