/*
 * Opens crash_record.db once per process and hands out one shared DaoSession; the volatile field
 * with double-checked locking builds it on the first call, and that call's ctx is the only one
 * used.
 */
package com.lorvonix.lib.crashhandler.db;

import android.content.Context;

public class DbUtil {


    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "crash_record.db";
    private static volatile DaoSession sDaoSession;

    public static DaoSession getDaoSession(Context ctx) {
        if (sDaoSession == null) {
            synchronized (DbUtil.class) {
                if (sDaoSession == null) {
                    DaoMaster.OpenHelper helper = new CrashDbOpenHelper(ctx, DB_NAME, null);
                    DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
                    sDaoSession = daoMaster.newSession();
                }
            }
        }
        return sDaoSession;
    }
}
