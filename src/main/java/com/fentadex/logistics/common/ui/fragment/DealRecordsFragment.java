/*
 * Cursor-backed deal list. A CursorLoader reads the current user's DealItem rows newest first, and
 * a SimpleCursorAdapter maps the FROM columns onto the TO views of each row. The view binder takes
 * over two columns: it formats the creation time, and it joins the sign with the amount. The other
 * columns are bound as plain text.
 */
package com.fentadex.logistics.common.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.DealItem;

import model.AppConfig;

/**
 * The signed-in user's deal records (payments in and out) from the local provider, newest first:
 * title, description, time and the signed amount.
 */
public class DealRecordsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * FROM and TO pair up by index, so both arrays must keep the same order and length.
     */
    private static final String[] FROM = {DealItem.titleColumn, DealItem.contentColumn,
            DealItem.createTimeColumn, DealItem.changeSignColumn};
    private static final int[] TO = {R.id.tv_deal_title, R.id.tv_deal_content, R.id.tv_deal_time, R.id.tv_deal_change};

    private SimpleCursorAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.no_data));
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.list_item_deal_record, null, FROM, TO, 0);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                String column = cursor.getColumnName(columnIndex);
                // The column is read as a time in milliseconds and shown as year-month-day
                // hour:minute in the device's time zone.
                if (DealItem.createTimeColumn.equals(column)) {
                    ((TextView) view).setText(DateFormat.format("yyyy-MM-dd HH:mm", cursor.getLong(columnIndex)));
                    return true;
                }
                if (DealItem.changeSignColumn.equals(column)) {
                    String sign = cursor.getString(columnIndex);
                    // The amount comes from the _change column of the same row and is divided by
                    // 100. A sign of "-" with 1250 shows "-12.5", and 1200 shows "-12.0" because
                    // the value is printed as a double. A null sign adds nothing.
                    int change = cursor.getInt(cursor.getColumnIndex("_change"));
                    ((TextView) view).setText((sign == null ? "" : sign) + change / 100d);
                    return true;
                }
                // Returning false lets the adapter bind the title and content as text.
                return false;
            }
        });
        setListAdapter(adapter);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), DealItem.CONTENT_URI, null, DealItem.ownerIdColumn + "=?",
                new String[]{String.valueOf(AppConfig.getUserId())}, DealItem.createTimeColumn + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor, unlike changeCursor, does not close the old cursor, which the loader owns
        // and closes.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
