/*
 * Loads the current user's call logs from the last 24 hours, newest first, through a CursorLoader
 * and hands them to the activity as a list, or as null when there are none. The loader delivers
 * again on each restart, which the activity and the sync callback trigger with the same id.
 */
package com.fentadex.logistics.calllog;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.GoodsCallLog;

import java.util.ArrayList;
import java.util.List;

class CallLogLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    final CallLogActivity activity;

    CallLogLoaderCallbacks(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // 24*60*60*1000 is 86,400,000 ms, which fits in an int, so the cutoff is now minus one
        // day.
        long time = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        Loader<Cursor> loader = new CursorLoader(activity, GoodsCallLog.CONTENT_URI, null
                , "_call_time > ? AND _owner_id=?"
                , new String[]{time + "", AppPreferences.getUserId() + ""}, "_call_time DESC"
        );
        return loader;
    }

    public List<GoodsCallLog> cursorToList(Cursor cursor) {
        List<GoodsCallLog> list = null;
        if (cursor != null && cursor.getCount() > 0) {
            list = new ArrayList<>();
            // Rewinds before reading, since a cursor delivered again may already sit past its last
            // row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                list.add(new GoodsCallLog(cursor));
            }
        }
        return list;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null && data.getCount() > 0) {
            List<GoodsCallLog> list = cursorToList(data);
            activity.updateList(list);
        } else {
            activity.updateList(null);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
