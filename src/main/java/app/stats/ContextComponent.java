/*
 * Ties one LogReceiver for connectivity broadcasts to a context. register adds it once and ignores
 * repeat calls, and unregister removes it so it can be registered again.
 */
package app.stats;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lib.fentadex.common.statistics.LogReceiver;

/**
 * Keeps the statistics upload going while its context lives: on each network change the statistics
 * LogReceiver starts the log send thread.
 */
public class ContextComponent {

    private LogReceiver receiver;

    public void register(Context context) {
        if (receiver == null) {
            receiver = new LogReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregister(Context context) {
        if (receiver != null) {
            // Must be the context used in register, because Android throws
            // IllegalArgumentException for a receiver not registered with it.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
