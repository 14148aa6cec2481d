/*
 * Responds to any broadcast it receives by reading the push channel string from ConfigManager's
 * current config. It passes that string to PushSwitcher.INSTANCE.switchPush with the context and
 * 0.
 */
package com.fentadex.logistics.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvonix.lib_config_center.ConfigManager;

public class PushConfigReceiver extends BroadcastReceiver {
    private static final String TAG = "Push.ConfigReceiver";
    private static final boolean ENABLED = true;

    @Override
    public void onReceive(Context context, Intent data) {
        Log.d(TAG, "on receive config");
        ConfigManager configManager = ConfigManager.getInstance();
        String channelConfig = configManager.getConfig().getPushChannel();
        PushSwitcher.INSTANCE.switchPush(context, channelConfig, 0);
    }
}
