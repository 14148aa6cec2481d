/*
 * Loads the current user's followed lines from the FocusLine content provider through a
 * CursorLoader and pushes them into SubscribeUI. Each finished load converts the rows to
 * subscribe-line info, replaces ui.subscribeLines, merges counts and rebuilds rows. It then asks
 * the presenter for recommendations, unless the pending flag says to skip that step once.
 */
package com.fentadex.logistics.subscriber;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import category.store.SearchDao;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.FocusLine;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

class SubscribeLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final SubscribeUI ui;

    SubscribeLoaderCallbacks(SubscribeUI ui) {
        this.ui = ui;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        String[] args = new String[]{"" + AppPreferences.getUserId(), "1"};
        // Selects rows owned by the user whose _flag is at least 1, newest update first; the user
        // id is passed as a string selection argument.
        return new CursorLoader(ui.getActivity(), FocusLine.CONTENT_URI, null, "_owner_id=? AND _flag>=?", args, "_update_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List queryList = new ArrayList<>();
        List<FocusLine> focusLines = SearchDao.getInstance().readList(cursor);
        if (CollectionUtil.isNotEmpty(focusLines)) {
            for (FocusLine line : focusLines) {
                queryList.add(line.toSubscribeLineInfo());
            }
        }
        if (ui.subscribeLines == null) {
            ui.subscribeLines = queryList;
        } else {
            // Clearing and refilling keeps the same list object, so any holder of a reference to
            // ui.subscribeLines sees the new rows.
            ui.subscribeLines.clear();
            ui.subscribeLines.addAll(queryList);
        }
        ui.mergeCounts();
        ui.rebuildRows();
        // pendingRecommend skips exactly one recommend load and is then reset, so the following
        // load fetches again.
        if (!ui.pendingRecommend) {
            ui.presenter.loadRecommendOrFetch(ui.getActivity());
        } else {
            ui.pendingRecommend = false;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
