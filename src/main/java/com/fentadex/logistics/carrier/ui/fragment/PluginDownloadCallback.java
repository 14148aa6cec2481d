/*
 * Tracks a plugin open started from a banner tap and drives its progress dialog. Each progress
 * event shows the dialog, and an error dismisses it. Success dismisses it and opens the config
 * again through the banner manager. Dialog work is posted to the activity's UI thread and dropped
 * when the fragment has no activity.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginConfig;

class PluginDownloadCallback implements plugin.PluginManager.OpenListener {
    final AdClickListener adClickListener;
    final ProgressDialog dialog;
    final PluginConfig config;

    PluginDownloadCallback(AdClickListener adClickListener, ProgressDialog dialog, PluginConfig config) {
        this.adClickListener = adClickListener;
        this.dialog = dialog;
        this.config = config;
    }

    @Override
    public void onProgress(int progress) {
        Activity activity = adClickListener.holder.fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new ShowDialogRunnable(this));
    }

    @Override
    public void onSuccess(Plugin plugin) {
        Activity activity = adClickListener.holder.fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new DismissDialogRunnable(this));
        // Opens with the config alone once the download has finished, without waiting for the
        // posted dismiss to run.
        adClickListener.holder.fragment.bannerManager.open(config);
    }

    @Override
    public void onError(String message) {
        Activity activity = adClickListener.holder.fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new DismissDialogOnFailRunnable(this));
    }
}
