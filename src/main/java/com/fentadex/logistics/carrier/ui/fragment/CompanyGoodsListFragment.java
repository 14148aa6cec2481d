/*
 * Shows the goods through a CursorLoader over CompanyGoodsRecord.contentUri into an adapter from
 * CompanyGoodsListActivity, while a background task refreshes the table. The two run side by side:
 * the list first shows what the table holds and gets the synced rows when the provider notifies
 * the loader of the change.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.fentadex.logistics.carrier.ui.CompanyGoodsListActivity;
import com.fentadex.logistics.carrier.ui.QuoteStore;
import com.fentadex.logistics.model.CompanyGoodsRecord;

/**
 * The goods companies put up for quotes, newest first, as the CompanyGoods table holds them; the
 * table is brought up to date from the server when the list opens. Arguments "start" and "end"
 * (city ids) narrow it to one route.
 */
public class CompanyGoodsListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private CompanyGoodsListActivity.GoodsCursorAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no cursor; onLoadFinished supplies one.
        adapter = new CompanyGoodsListActivity.GoodsCursorAdapter(getActivity(), null);
        setListAdapter(adapter);
        // The fragment's arguments reach onCreateLoader as args, which is where the route filter
        // is read.
        getLoaderManager().initLoader(0, getArguments(), this);
        // The application context keeps the task from holding the activity while it runs.
        new SyncTask(getActivity().getApplicationContext()).execute();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        int start = args == null ? -1 : args.getInt("start", -1);
        int end = args == null ? -1 : args.getInt("end", -1);
        String selection = null;
        String[] selectionArgs = null;
        // Both ids must be positive to filter; a missing one defaults to -1, so start 12 with no
        // end shows every route.
        if (start > 0 && end > 0) {
            selection = CompanyGoodsRecord.startColumn + "=? AND " + CompanyGoodsRecord.endColumn + "=?";
            selectionArgs = new String[]{String.valueOf(start), String.valueOf(end)};
        }
        return new CursorLoader(getActivity(), CompanyGoodsRecord.contentUri, null, selection, selectionArgs,
                CompanyGoodsRecord.createTimeColumn + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the old cursor; the loader owns and closes it.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /** Fetches the goods into the table; the loader shows them. */
    static class SyncTask extends AsyncTask<Void, Void, Void> {
        private final android.content.Context context;

        SyncTask(android.content.Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                QuoteStore.syncCompanyGoods(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
