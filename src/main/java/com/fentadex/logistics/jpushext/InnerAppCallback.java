/*
 * Listener passed to the plugin manager's open call for one inner app. On success it opens the
 * same app again from its record's plugin config. Errors are only logged with the app id, and
 * progress reports are ignored.
 */
package com.fentadex.logistics.jpushext;

import android.content.Context;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import plugin.PluginManager;

/**
 * Opens the inner app of a tapped push once its package is ready. PluginManager.open downloads a
 * cached-web app it does not hold yet and reports here when the download is done; the app is then
 * opened again, with no listener, as the other plugin callbacks do.
 */
class InnerAppCallback implements PluginManager.OpenListener {
    private static final String TAG = "MyReceiver";

    final JPushReceiver receiver;
    final Context context;
    final PluginManager manager;
    final InnerAppRecord app;

    InnerAppCallback(JPushReceiver receiver, Context context, PluginManager manager, InnerAppRecord app) {
        this.receiver = receiver;
        this.context = context;
        this.manager = manager;
        this.app = app;
    }

    @Override
    public void onSuccess(Plugin plugin) {
        // The plugin argument is not used; the config is rebuilt from the record each time.
        // Passing a null listener keeps this callback from being chained again.
        manager.open(app.toPluginConfig(), null);
    }

    @Override
    public void onError(String error) {
        // A debug log only; nothing from this path tells the user the open failed.
        LogUtil.d(TAG, "inner app " + app.getAppId() + " not opened: " + error);
    }

    @Override
    public void onProgress(int progress) {
    }
}
