/*
 * Cursor callbacks for an AppListLoader: they query the visible rows of one category, then mark
 * the loader as loaded and hand it the cursor.
 */
package app.cache2;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

class AppLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    final AppListLoader loader;

    final String category;

    AppLoaderCallbacks(AppListLoader loader, String category) {
        this.loader = loader;
        this.category = category;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects every column for rows whose _app_is_visual is 1 and whose category equals the
        // one fixed at construction, most recently updated first; a different category needs new
        // callbacks.
        return new CursorLoader(loader.context,
                loader.getContentUri(),
                null,
                "_app_is_visual=? AND _app_category_type=?",
                new String[]{"1", category},
                "_update_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        loader.dataLoaded = true;
        loader.onCursorLoaded(cursor, category);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }
}
