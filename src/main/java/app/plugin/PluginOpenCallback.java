/*
 * Open listener used by updateData without a custom launcher. Each progress report posts a
 * ShowProgressTask to the UI thread to show the shared dialog. On success the dialog is dismissed
 * and the selected record is opened again with a null listener; on error the dialog is only
 * dismissed.
 */
package app.plugin;

import android.app.Activity;

import com.fentadex.lib.plugin.entity.Plugin;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;

import app.ui.ActivityUtil;
import plugin.PluginManager;

class PluginOpenCallback implements PluginManager.OpenListener {
    final InnerAppBase owner;
    final Activity activity;
    final YmmProgressDialog dialog;
    final PluginManager manager;

    PluginOpenCallback(InnerAppBase owner, Activity activity, YmmProgressDialog dialog, PluginManager manager) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
        this.manager = manager;
    }

    @Override
    public void onProgress(int current) {
        // The progress value is ignored; every report posts another show.
        activity.runOnUiThread(new ShowProgressTask(this));
    }

    @Override
    public void onSuccess(Plugin plugin) {
        if(dialog.isShowing() && ActivityUtil.isActivityAlive(activity)) {
            dialog.dismiss();
        }

        // Reads owner.selectedItem at success time, not the record that started the open.
        manager.open(owner.selectedItem.toPluginConfig(),
                null);
    }

    @Override
    public void onError(String error) {
        // Dismisses only while showing and the activity is alive, like
        // PluginUpdateCallback.onError.
        if(dialog.isShowing() && ActivityUtil.isActivityAlive(activity)) {
            dialog.dismiss();
        }
    }
}
