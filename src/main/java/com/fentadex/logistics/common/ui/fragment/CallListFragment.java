/*
 * Loader-driven call log list. onCreateLoader queries the current user's GoodsCallLog rows with
 * the newest call first, and onLoadFinished copies each row into a GoodsCallLog for the adapter.
 * Because the adapter holds objects rather than the cursor, a loader reset has nothing to release.
 */
package com.fentadex.logistics.common.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.fentadex.logistics.calllog.CallLogAdapter;
import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.GoodsCallLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's call records (the GoodsCallLog table), newest first, in the rows of the call log
 * screen; a row opens the cargo called about.
 */
public class CallListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private CallLogAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new CallLogAdapter(getActivity());
        setListAdapter(adapter);
        // The adapter must exist before initLoader, because a loader that already holds data can
        // deliver it to onLoadFinished right away.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes the adapter's list, which matches the shown rows because both are
        // set together in onLoadFinished.
        CargoInfoActivity.startCargoInfo(getActivity(), adapter.getItem(position).getId(), CargoInfoActivity.PAGE_CALL_LOG);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), GoodsCallLog.CONTENT_URI, null, GoodsCallLog.COLUMN_OWNER_ID + "=?",
                new String[]{String.valueOf(AppPreferences.getUserId())}, GoodsCallLog.COLUMN_CALL_TIME + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<GoodsCallLog> list = new ArrayList<>();
        if (data != null) {
            // The cursor is rewound first because a loader can deliver a cursor that has already
            // been read.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                list.add(new GoodsCallLog(data));
            }
        }
        adapter.assignItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
