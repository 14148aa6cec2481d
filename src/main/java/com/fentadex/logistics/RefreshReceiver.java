/*
 * On each broadcast, the receiver registers AppConfig.appId again with the manager's current api.
 */
package com.fentadex.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by WXPayManager.init for WeChat's refresh broadcast: registers the app id with
 * WeChat again, as AppRegister does for the manifest-declared broadcast.
 */
class RefreshReceiver extends BroadcastReceiver {
    final WXPayManager manager;

    RefreshReceiver(WXPayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While the manager's api is null, the broadcast is ignored.
        if (manager.api != null) {
            manager.api.registerApp(AppConfig.appId);
        }
    }
}
