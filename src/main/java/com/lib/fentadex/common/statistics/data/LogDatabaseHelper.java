/*
 * SQLite helper for the log database, whose schema comes entirely from the LogTable list passed to
 * setLogTables. That list must be set before the database is first opened, because onCreate and
 * onUpgrade act only on the tables in it.
 */
package com.lib.fentadex.common.statistics.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lib.fentadex.common.statistics.StatisticsManager;

import java.util.List;

public class LogDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Public and mutable; its value at construction is the version the helper opens with, and
     * onUpgrade's debug check compares table versions against it.
     */
    public static int DB_VERSION = 5;
    private static final String DB_NAME = "lib_common_log.db";
    private List<LogTable> logTables;

    public LogDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public void setLogTables(List<LogTable> logTables) {
        this.logTables = logTables;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (logTables != null) {
            for (LogTable table : logTables) {
                db.execSQL(table.getCreateSql());
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (logTables != null) {
            for (LogTable table : logTables) {
                if (StatisticsManager.getInstance() != null && StatisticsManager.getInstance().isDebugEnabled()
                        && (table.getUntilVersion() > DB_VERSION || table.getSinceVersion() > DB_VERSION)) {
                    throw new IllegalStateException(String.format("请检查%s的VERSION设置", table.getTableName()));
                }

                // 旧库中还没有的表直接建表，已有的表按版本迁移
                if (oldVersion < table.getSinceVersion()) {
                    String createSql = table.getCreateSql();
                    if (!TextUtils.isEmpty(createSql)) {
                        db.execSQL(createSql);
                    }
                } else if (oldVersion < table.getUntilVersion()) {
                    table.migrate(db, oldVersion);
                }
            }
        }
    }
}
