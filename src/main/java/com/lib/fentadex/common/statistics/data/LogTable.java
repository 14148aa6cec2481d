/*
 * One log table: its name, create SQL, and the version range LogDatabaseHelper uses to create or
 * migrate it.
 */
package com.lib.fentadex.common.statistics.data;

import android.database.sqlite.SQLiteDatabase;

public interface LogTable {
    String getTableName();

    String getCreateSql();

    void migrate(SQLiteDatabase db, int oldVersion);

    int getSinceVersion();

    int getUntilVersion();
}
