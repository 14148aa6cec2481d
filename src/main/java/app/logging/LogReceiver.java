/*
 * Package-private receiver that forwards the string extra named data to its owner's handleLogJson;
 * intents without that extra are ignored.
 */
package app.logging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each log broadcast's "data" JSON to its LogBroadcastReceiver.
 */
class LogReceiver extends BroadcastReceiver {

    private final LogBroadcastReceiver owner;

    LogReceiver(LogBroadcastReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra gives null when the extra is missing or isn't a string.
        String data = intent.getStringExtra("data");
        if (data != null) {
            owner.handleLogJson(data);
        }
    }
}
