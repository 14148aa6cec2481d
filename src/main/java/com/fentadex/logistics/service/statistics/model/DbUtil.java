/*
 * getDaoSession opens statistics.db and makes one session on the first call, then returns that
 * same session on every later call.
 */
package com.fentadex.logistics.service.statistics.model;

import android.content.Context;

/**
 * One DaoSession per process over the statistics database.
 */
public class DbUtil {

    private static final String DB_NAME = "statistics.db";
    private static volatile DaoSession sDaoSession;

    public static DaoSession getDaoSession(Context ctx) {
        // Double-checked locking: volatile makes the finished session visible to other threads,
        // and the inner check stops a second thread from opening the database again.
        if (sDaoSession == null) {
            synchronized (DbUtil.class) {
                if (sDaoSession == null) {
                    // Only the first call's context is used; contexts passed on later calls are
                    // ignored.
                    DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(ctx, DB_NAME);
                    sDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
                }
            }
        }
        return sDaoSession;
    }
}
