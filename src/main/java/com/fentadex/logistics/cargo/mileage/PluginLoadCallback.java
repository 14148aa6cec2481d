/*
 * Open listener that MileageLoader.openMapPlugin passes to PluginManager. Success and error both
 * dismiss the shared progress dialog. On success it opens the plugin a second time from the
 * loader's mileageInfo, with the same PluginLaunchCallback, so the web page launch happens after
 * loading.
 */
package com.fentadex.logistics.cargo.mileage;

import com.fentadex.lib.plugin.entity.Plugin;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;

import plugin.PluginInstaller;
import plugin.PluginManager;

class PluginLoadCallback implements PluginManager.OpenListener {
    final MileageLoader owner;
    final YmmProgressDialog dialog;
    final PluginManager pluginManager;
    final PluginInstaller pluginCallback;

    PluginLoadCallback(MileageLoader owner, YmmProgressDialog dialog, PluginManager pluginManager, PluginInstaller pluginCallback) {
        this.owner = owner;
        this.dialog = dialog;
        this.pluginManager = pluginManager;
        this.pluginCallback = pluginCallback;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess(Plugin plugin) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // The second open passes null as the open listener, so this callback is not called again;
        // mileageInfo must still be non-null.
        pluginManager.open(owner.mileageInfo.toPluginConfig(), null, pluginCallback);
    }

    @Override
    public void onError(String msg) {
        // On error only the dialog closes; the map page is not opened and no message is shown
        // here.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
