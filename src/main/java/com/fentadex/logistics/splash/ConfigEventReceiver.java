/*
 * Wraps a BroadcastReceiver around one private refresh action. sendRefreshBroadcast sends that
 * action, register subscribes this instance to it, and onReceive turns each matching intent into a
 * call to the abstract onConfigRefresh. unregister must get the same Context that was passed to
 * register, because it only unregisters when the remembered context matches.
 */
package com.fentadex.logistics.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

public abstract class ConfigEventReceiver extends BroadcastReceiver {
    private static final String actionRefresh = "action_config_REFRESH";
    private static final IntentFilter refreshFilter;
    private WeakReference<Context> contextRef;

    static {
        refreshFilter = new IntentFilter();
        refreshFilter.addAction(actionRefresh);
    }

    public static void sendRefreshBroadcast(Context context) {
        context.sendBroadcast(new Intent(actionRefresh));
    }

    public void register(Context context) {
        contextRef = new WeakReference<>(context);
        context.registerReceiver(this, refreshFilter);
    }

    public void unregister(Context context) {
        // After the first successful unregister the reference is cleared, so a repeated call with
        // the same context does nothing.
        if (contextRef != null && contextRef.get() != null &&
                contextRef.get() == context) {
            contextRef.clear();
            context.unregisterReceiver(ConfigEventReceiver.this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case actionRefresh:
                onConfigRefresh();
                break;

            default:
                break;
        }

    }

    public abstract void onConfigRefresh();
}
