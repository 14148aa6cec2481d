/*
 * Pairs a CursorLoader over QuoteRecord, limited to rows owned by the current user, with an
 * adapter that fills the goods item layout from each row. A background SyncTask refreshes the
 * table when the fragment is created, and the loader gets the new rows through the provider's
 * change notifications. Tapping a row passes its row id to the detail screen as the quote id.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.QuoteInfoActivity;
import com.fentadex.logistics.carrier.ui.QuoteStore;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.QuoteRecord;

import app.place.PlaceManager;
import util.DateFormatter;

/**
 * The driver's quotes, newest first, as the QuoteRecord table holds them; the table is brought up
 * to date from the server when the list opens. A row opens the quote's detail.
 */
public class HistoryFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private QuoteAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new QuoteAdapter(getActivity());
        setListAdapter(adapter);
        // No arguments are passed; the user filter is read from AppPreferences when the loader is
        // created.
        getLoaderManager().initLoader(0, null, this);
        new SyncTask(getActivity().getApplicationContext()).execute();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), QuoteInfoActivity.class);
        // With a CursorAdapter the id is the row's _id column, and QuoteInfoActivity receives it
        // as a long under "quoteId".
        intent.putExtra("quoteId", id);
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // initLoader reuses an existing loader, so the filter keeps the user id that was current
        // when the loader was made.
        return new CursorLoader(getActivity(), QuoteRecord.CONTENT_URI, null, QuoteRecord.COLUMN_OWNER_ID + "=?",
                new String[]{String.valueOf(AppPreferences.getUserId())}, QuoteRecord.COLUMN_UPDATE_TIME + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /** One quote: route, company, when, and its state (QuoteInfoActivity's words). */
    static class QuoteAdapter extends CursorAdapter {
        QuoteAdapter(Context context) {
            // Flags of 0 turn off auto-requery; new data comes only through the loader swapping
            // cursors.
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Reuses the company goods item layout; its length view holds the goods name here.
            return LayoutInflater.from(context).inflate(R.layout.layout_item_company_goods, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Column indexes are looked up by name for each row; the start and end columns hold
            // place ids that PlaceManager turns into names.
            PlaceManager places = PlaceManager.getInstance(context);
            ((TextView) view.findViewById(R.id.tv_start)).setText(places.getPlace(cursor.getInt(cursor.getColumnIndex("_start"))).getName());
            ((TextView) view.findViewById(R.id.tv_end)).setText(places.getPlace(cursor.getInt(cursor.getColumnIndex("_end"))).getName());
            ((TextView) view.findViewById(R.id.tv_company_name)).setText(cursor.getString(cursor.getColumnIndex("_companyName")));
            ((TextView) view.findViewById(R.id.tv_length)).setText(cursor.getString(cursor.getColumnIndex("_goodsName")));
            ((TextView) view.findViewById(R.id.tv_time)).setText(DateFormatter.getInstance(context)
                    .format(cursor.getLong(cursor.getColumnIndex(QuoteRecord.COLUMN_CREATE_TIME))));
            ((TextView) view.findViewById(R.id.tv_load)).setText(stateOf(cursor.getInt(cursor.getColumnIndex(QuoteRecord.COLUMN_TYPE))));
            // The shared layout's unread flag is always hidden for quotes.
            view.findViewById(R.id.img_unread_flag).setVisibility(View.GONE);
        }

        private static String stateOf(int type) {
            // -1 reads as a failed bid, 1 as won and 2 as paid; every other value, 0 included,
            // reads as still waiting for the result.
            switch (type) {
                case -1:
                    return "竞价失败";
                case 1:
                    return "竞价成功";
                case 2:
                    return "已付款";
                default:
                    return "结果等待中";
            }
        }
    }

    /** Fetches the quotes into the table; the loader shows them. */
    static class SyncTask extends AsyncTask<Void, Void, Void> {
        private final Context context;

        SyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                QuoteStore.syncQuotes(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
