/*
 * Loads the active advertisements of type "1" for the two short service positions and the one long
 * service position, ordered by sort value descending. Each finished cursor is passed to the
 * presenter.
 */
package com.fentadex.logistics.facilities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.fentadex.logistics.model.Advertisement;

class ServiceCursorCallbacks implements  LoaderManager.LoaderCallbacks<Cursor>{

    final ServiceLoaderPresenter presenter;

    ServiceCursorCallbacks(ServiceLoaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The current time is read once, when the loader is created. An entry matches if it
        // started before that moment and ends after it; e.g. with now at 1000, start 900 and end
        // 1500 match, but end 1000 does not.
        final long nowInMillis = System.currentTimeMillis();
        return new CursorLoader(this.presenter.fragment.getActivity(), Advertisement.CONTENT_URI,
                null, "_position_code in (?,?,?) AND "
                + "_type=? AND "
                + "_start_time<? AND "
                + "_end_time>? ",
                new String[]{Advertisement.AdPosition.SERVICE_SHORT_1.getCode() + "",
                        Advertisement.AdPosition.SERVICE_SHORT_2.getCode() + "",
                        Advertisement.AdPosition.SERVICE_LONG.getCode() + "",
                        "1",
                        nowInMillis + "",
                        nowInMillis + ""},
                "_sort DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        this.presenter.deliverServices(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        this.presenter.deliverServices(null);
    }
}
