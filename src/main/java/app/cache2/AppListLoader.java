/*
 * Base class for loading one category's app list from a content URI through a LoaderManager. The
 * constructor keeps the application context and builds the cursor callbacks. startLoader registers
 * those callbacks. When a load finishes, AppLoaderCallbacks sets dataLoaded and passes the cursor
 * to onCursorLoaded. scheduleRefresh hands RefreshTask to ThreadPoolUtils, and that task calls
 * onCategoryChanged with the stored category.
 */
package app.cache2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;

import com.lorvonix.lib.util.ThreadPoolUtils;

public abstract class AppListLoader {

    private boolean started = false;

    /**
     * Set to true by AppLoaderCallbacks when a load finishes; no shown code sets it back to false.
     */
    boolean dataLoaded = false;

    private Runnable refreshTask = new RefreshTask(this);

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;

    public static final String INNER_APP = "InnerApp";

    public static final String ACTION_APP_LIST = "com.fentadex.logistics";

    /**
     * These column names match the literals in the selection and sort order that
     * AppLoaderCallbacks builds.
     */
    public static final String COLUMN_IS_VISUAL = "_app_is_visual";

    public static final String COLUMN_UPDATE_TIME = "_update_time";

    public static final String COLUMN_CATEGORY_TYPE = "_app_category_type";

    Context context;

    String category;

    public AppListLoader(@NonNull Context context, String category) {
        this.context = context.getApplicationContext();
        this.category = category;
        // createLoaderCallbacks runs inside this constructor, so a subclass override runs before
        // the subclass's own fields are assigned and must not rely on them.
        this.loaderCallbacks = createLoaderCallbacks(category);
    }

    protected LoaderManager.LoaderCallbacks<Cursor> createLoaderCallbacks(String category) {
        return new AppLoaderCallbacks(this, category);
    }

    protected abstract Uri getContentUri();

    public abstract void onCursorLoaded(Cursor cursor, String category);

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public abstract void onCategoryChanged(String category);

    public abstract void onActivityReady(Activity activity);

    public void startLoader(LoaderManager loaderManager, int loaderId) {
        // initLoader reuses an existing loader with the same id rather than creating another. Args
        // are null because the callbacks build the query from their fixed category.
        loaderManager.initLoader(loaderId, null, loaderCallbacks);
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void scheduleRefresh() {
        ThreadPoolUtils.executeNewTask(refreshTask);
    }

    @NonNull
    public Context getContext() {
        return context;
    }
}
