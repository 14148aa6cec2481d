package app.model;

import android.content.ContentValues;
import android.net.Uri;

/**
 * One row of the Accounts table. The column constants are shared by getContentValues and
 * SQL_CREATE_TABLE, so renaming one keeps writes and schema aligned.
 */
public class AccountRecord {
    private int userType;
    private int isLogin;
    private long userId;
    private String account;
    private String password;
    private long updateTime;
    private String ySession;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public String getySession() {
        return ySession;
    }

    public void setySession(String ySession) {
        this.ySession = ySession;
    }

    private static final String COLUMN_ACCOUNT = "_account";
    private static final String COLUMN_IS_LOGIN = "_is_login";
    private static final String COLUMN_PASSWORD = "_password";
    private static final String COLUMN_UPDATE_TIME = "_update_time";
    private static final String COLUMN_Y_SESSION = "_y_session";
    private static final String COLUMN_USER_TYPE = "_user_type";
    private static final String COLUMN_USER_ID = "_user_id";

    /**
     * Writes all seven columns, including the key. Unset fields are stored as 0 or SQL NULL rather
     * than left out, so an update with these values overwrites them.
     */
    public ContentValues getContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ACCOUNT, account);
        contentValues.put(COLUMN_IS_LOGIN, isLogin);
        contentValues.put(COLUMN_PASSWORD, password);
        contentValues.put(COLUMN_USER_TYPE, userType);
        contentValues.put(COLUMN_Y_SESSION, ySession);
        contentValues.put(COLUMN_USER_ID, userId);
        contentValues.put(COLUMN_UPDATE_TIME, updateTime);
        return contentValues;
    }

    public static final String TABLE_NAME = "Accounts";

    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" +
            TABLE_NAME);
    /**
     * Built from the class name, so moving or renaming the class changes this MIME type.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/"
            + AccountRecord.class.getName();

    /**
     * _user_id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid and allows one row per user.
     * IF NOT EXISTS makes this a no-op on an existing table, so column edits here never reach
     * installed databases.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " ("
            + COLUMN_USER_ID + " INTEGER primary key,"
            + COLUMN_ACCOUNT + " TEXT , "
            + COLUMN_PASSWORD + " TEXT, "
            + COLUMN_IS_LOGIN + " INTEGER, "
            + COLUMN_Y_SESSION + " TEXT, "
            + COLUMN_USER_TYPE + " INTEGER, "
            + COLUMN_UPDATE_TIME + " INTEGER "
            + ");";
}
