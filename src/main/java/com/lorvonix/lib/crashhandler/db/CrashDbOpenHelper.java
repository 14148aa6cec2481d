/*
 * Opens the crash database using DaoMaster's table creation and ignores version upgrades, so
 * existing tables and rows stay untouched.
 */
package com.lorvonix.lib.crashhandler.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

final class CrashDbOpenHelper extends DaoMaster.OpenHelper {

    CrashDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //升级时不做处理
    }
}
