/*
 * Loads the visible inner app records of category "service" from the content provider, newest
 * display number first. Each finished cursor goes to the presenter, which turns it into a list for
 * the view.
 */
package com.fentadex.logistics.facilities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.fentadex.logistics.model.InnerAppRecord;

class AppCursorCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final ServiceLoaderPresenter presenter;

    AppCursorCallbacks(ServiceLoaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this.presenter.fragment.getActivity(), InnerAppRecord.CONTENT_URI,
                null,
                "_app_is_visual=? and _app_category_type=?",
                new String[]{"1", "service"},
                "_app_display_number DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        this.presenter.deliverApps(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset the presenter receives null, which it turns into an empty list for the view.
        this.presenter.deliverApps(null);
    }
}
