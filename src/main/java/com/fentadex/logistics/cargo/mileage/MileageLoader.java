/*
 * Finds the mileage map plugin record and opens the plugin for a city pair. startLoad does two
 * things: it starts a cursor loader, whose CursorLoaderCallbacks fill mileageInfo and report
 * through LoadCallback, and it runs MileageFetchTask to fetch and store the plugin record. The
 * helper classes read and write its package-private activity, mileageInfo and callback fields
 * directly. openMapPlugin needs mileageInfo to be set and hands the opening to PluginLoadCallback
 * and PluginLaunchCallback.
 */
package com.fentadex.logistics.cargo.mileage;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;

import app.asynctask.RequestExecutor;
import plugin.PluginManager;

/**
 * 里程加载器
 */

@Deprecated()
public class MileageLoader {

    FragmentActivity activity;
    InnerAppRecord mileageInfo;
    LoadCallback callback;
    /**
     * Created at field init with this loader as owner, so the callbacks always report back to this
     * instance.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new CursorLoaderCallbacks(this);

    public MileageLoader(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 开始加载
     */
    public void startLoad() {
        // hashCode() serves as the loader id, giving each MileageLoader its own loader in the
        // activity's LoaderManager; the network fetch starts at once without waiting for the
        // cursor.
        activity.getSupportLoaderManager().initLoader(hashCode(), null, loaderCallbacks);
        loadMapApps();
    }


    /**
     * 是否有地图信息
     *
     * @return true/false
     */
    public boolean hasMapInfo() {
        // True once the cursor callback has parsed a row, even if that row's visibility flag was
        // not 1.
        return mileageInfo != null;
    }

    /**
     * 打开地图插件
     */
    public void openMapPlugin(final int cityStart, final int endCity, final String distance, final long pid) {
        // Requires hasMapInfo() to be true, since mileageInfo.toPluginConfig() is called
        // unguarded.
        PluginManager pluginManager = PluginManager.getInstance();
        final YmmProgressDialog dialog = new YmmProgressDialog(activity);
        // The progress dialog is shared with both callbacks, and whichever of them finishes
        // dismisses it.
        dialog.show();
        final PluginLaunchCallback pluginCallback = new PluginLaunchCallback(this, cityStart, endCity, distance, pid, dialog);
        // The same PluginLaunchCallback is passed here and to PluginLoadCallback, which reuses it
        // when it opens the plugin a second time.
        pluginManager.open(mileageInfo.toPluginConfig(), new PluginLoadCallback(this, dialog, pluginManager, pluginCallback), pluginCallback);
    }

    private void loadMapApps() {
        // The fetch is skipped only when a record is already in memory; the fetched record reaches
        // mileageInfo only through the cursor loader, not from this task.
        if (mileageInfo == null) {
            RequestExecutor.execute(activity, new MileageFetchTask(this));
        }
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives true when a visible mileage record was found and false otherwise.
     */
    public interface LoadCallback {
        void onResult(boolean success);
    }
}
