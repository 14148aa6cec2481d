/*
 * Receives plugin open events for one grid cell: progress shows as text in the cell's name view,
 * while an error clears the installing mark at once. Success restores the app name, opens the
 * plugin again and clears the installing mark 200 ms later. Text updates are posted to the
 * activity's UI thread and skipped when the fragment is detached.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Activity;
import android.widget.TextView;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginConfig;
import com.fentadex.logistics.model.InnerAppRecord;

class AppInstallCallback implements plugin.PluginManager.OpenListener {
    final AppBoxFragment fragment;
    final TextView nameView;
    final InnerAppRecord appBox;
    final PluginConfig config;
    final int position;

    AppInstallCallback(AppBoxFragment fragment, TextView nameView, InnerAppRecord appBox, PluginConfig config, int position) {
        this.fragment = fragment;
        this.nameView = nameView;
        this.appBox = appBox;
        this.config = config;
        this.position = position;
    }

    @Override
    public void onProgress(int progress) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ProgressTextRunnable(this, progress));
        }
    }

    @Override
    public void onSuccess(Plugin plugin) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new SetNameRunnable(this));
        }
        // Reopened with no listener now that the plugin is available.
        fragment.pluginManager.open(config, null, null);
        fragment.handler.postDelayed(new RemoveInstallingRunnable(this), 200);
    }

    @Override
    public void onError(String message) {
        fragment.installingIds.remove(position);
    }
}
