/*
 * Holds one stored log entry and the schema of the log_item table that keeps it. An entry is built
 * in memory with the current time as its timestamp, or read back from a cursor, and is written out
 * through toContentValues. The LogTable methods supply the table name, the create statement, the
 * schema versions the table exists in and the upgrade steps from older versions.
 */
package logentry;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lib.fentadex.common.statistics.data.LogTable;

import java.util.Locale;

public class LogItem implements LogTable {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_META = "meta";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_SEND_FLAG = "send_flag";
    public static final String COLUMN_PRIORITY = "priority";

    /**
     * Used by the three-argument constructor, as the column default in the create statement and as
     * the value older rows get in migrate.
     */
    public static final int DEFAULT_PRIORITY = 5;

    public static final int PRIORITY_LIMIT = 10;

    public static final int PRIORITY_LOW = 1;

    private String id;
    private String meta;
    private int sendFlag;
    private long time;
    private int priority;

    public LogItem() {
    }

    /**
     * Time is always taken from the clock here, and no setter changes it later.
     */
    public LogItem(String id, String meta, int sendFlag) {
        this.id = id;
        this.meta = meta;
        this.sendFlag = sendFlag;
        this.time = System.currentTimeMillis();
        this.priority = DEFAULT_PRIORITY;
    }

    public LogItem(String id, String meta, int sendFlag, int priority) {
        this.id = id;
        this.meta = meta;
        this.sendFlag = sendFlag;
        this.time = System.currentTimeMillis();
        this.priority = priority;
    }

    /**
     * Expects the cursor on a row that has all five columns; the stored time is kept rather than a
     * new one.
     */
    public LogItem(Cursor cursor) {
        this.id = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
        this.meta = cursor.getString(cursor.getColumnIndex(COLUMN_META));
        this.sendFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_SEND_FLAG));
        this.time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
        this.priority = cursor.getInt(cursor.getColumnIndex(COLUMN_PRIORITY));
    }

    @Override
    public String getTableName() {
        return "log_item";
    }

    @Override
    public String getCreateSql() {
        // A fresh table already has the time and priority columns, and priority defaults to 5 for
        // rows inserted without it.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() +
                " (" + COLUMN_ID + " TEXT primary key"
                + ", " + COLUMN_SEND_FLAG + " INTEGER "
                + ", " + COLUMN_META + " TEXT "
                + ", " + COLUMN_TIME + " INTEGER "
                + ", " + COLUMN_PRIORITY + " INTEGER DEFAULT " + DEFAULT_PRIORITY
                + ");";
    }

    @Override
    public int getSinceVersion() {
        return 1;
    }

    /**
     * The table is declared for schema versions 1 to 5.
     */
    @Override
    public int getUntilVersion() {
        return 5;
    }

    /**
     * Steps run by threshold, so a database at version 3 gets both the time column and the
     * priority column, while one at version 4 skips the first block.
     */
    @Override
    public void migrate(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 4) { // 如果要升级到版本4，则添加这个字段。
            db.execSQL(String.format(Locale.CHINA, "ALTER TABLE %s add column %s INTEGER", getTableName(), COLUMN_TIME));
        }

        // Each statement has its own try, so a failed column add is printed and ignored, and the
        // reset to 5 is still attempted.
        if (oldVersion < 5) { // 如果要升级到版本5，则添加这个字段。
            try {
                db.execSQL(String.format(Locale.CHINA, "ALTER TABLE %s add column %s INTEGER", getTableName(), COLUMN_PRIORITY));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Sets every existing row to priority 5, so older logs pass any priority filter up
                // to 5.
                db.execSQL(String.format(Locale.CHINA, "UPDATE %s SET %s=%d", getTableName(), COLUMN_PRIORITY, DEFAULT_PRIORITY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes all five columns, including the construction time; an object made with the empty
     * constructor writes a null id and meta and zero for the numbers.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, id);
        contentValues.put(COLUMN_META, meta);
        contentValues.put(COLUMN_SEND_FLAG, sendFlag);
        contentValues.put(COLUMN_TIME, time);
        contentValues.put(COLUMN_PRIORITY, priority);
        return contentValues;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public int getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(int sendFlag) {
        this.sendFlag = sendFlag;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
