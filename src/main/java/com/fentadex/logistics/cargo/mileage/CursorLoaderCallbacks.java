/*
 * Loader callbacks for MileageLoader. They query the content provider for visible records of the
 * mileage_map category, newest update first. The first row is parsed into the owner's mileageInfo.
 * The owner's callback then learns whether a visible record exists, and a null or empty cursor
 * reports false.
 */
package com.fentadex.logistics.cargo.mileage;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.fentadex.logistics.model.InnerAppRecord;

class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final MileageLoader owner;

    CursorLoaderCallbacks(MileageLoader owner) {
        this.owner = owner;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection arguments fill the two placeholders in order: visibility 1 and category
        // mileage_map; a null projection returns all columns.
        return new CursorLoader(owner.activity, InnerAppRecord.CONTENT_URI,
                null,
                "_app_is_visual=? AND _app_category_type=?",
                new String[]{"1", "mileage_map"},
                "_update_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null && data.getCount() > 0) {
            // Only the first row is read, which the descending update-time order makes the latest;
            // if moveToNext fails, no callback is made.
            if (data.moveToNext()) {
                owner.mileageInfo = new InnerAppRecord(data);
                // The parsed record's own flag is checked again; mileageInfo stays set even when
                // the flag is not 1, so hasMapInfo then still returns true.
                if (owner.mileageInfo.getIsVisual() == 1) {
                    // 存在
                    if (owner.callback != null) {
                        owner.callback.onResult(true);
                    }
                } else {
                    // 不存在
                    if (owner.callback != null) {
                        owner.callback.onResult(false);
                    }
                }
            }
        } else {
            // 不存在
            if (owner.callback != null) {
                owner.callback.onResult(false);
            }
        }
    }

    /**
     * Nothing is held from the cursor here, so a reset needs no cleanup.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
