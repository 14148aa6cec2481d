/*
 * Open listener used by updateData when a custom launcher is given. Progress reports post a
 * PluginProgressRunnable to the UI thread. On success the dialog is dismissed and the selected
 * record is reopened with that launcher; on error the dialog is dismissed.
 */
package app.plugin;

import android.app.Activity;

import com.fentadex.lib.plugin.entity.Plugin;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;

import app.ui.ActivityUtil;
import plugin.PluginInstaller;
import plugin.PluginManager;

class PluginUpdateCallback implements PluginManager.OpenListener {
    final InnerAppBase owner;
    final Activity activity;
    final YmmProgressDialog dialog;
    final PluginManager manager;
    final PluginInstaller config;

    PluginUpdateCallback(InnerAppBase owner, Activity activity, YmmProgressDialog dialog, PluginManager manager, PluginInstaller config_) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
        this.manager = manager;
        this.config = config_;
    }

    @Override
    public void onProgress(int current) {
        activity.runOnUiThread(new PluginProgressRunnable(this));
    }

    @Override
    public void onSuccess(Plugin plugin) {
        if(dialog.isShowing() && ActivityUtil.isActivityAlive(activity)) {
            dialog.dismiss();
        }

        // The second open passes the stored launcher, so the loaded plugin starts through it.
        manager.open(owner.selectedItem.toPluginConfig(),
                null, config);
    }

    @Override
    public void onError(String error) {
        // Unlike onSuccess, this does not check isShowing before dismissing.
        if(ActivityUtil.isActivityAlive(activity)) {
            dialog.dismiss();
        }
    }
}
