/*
 * Holds one process-wide IPushHandler, set by init, to which dispatch forwards messages; calling
 * init again replaces it.
 */
package com.lorvonix.lib.push;

import android.content.Context;

/** Holds the app's push message handler; every service hands its messages to {@link #dispatch}. */
public final class PushConfigManager {

    private static IPushHandler sHandler;

    private PushConfigManager() {
    }

    public static void init(IPushHandler handler) {
        sHandler = handler;
    }

    public static void dispatch(Context context, PushMessage message, PushChannel channel) {
        // Messages that arrive before init, and null messages, are dropped rather than queued.
        if (sHandler != null && message != null) {
            sHandler.onMessageReceive(context, message, channel);
        }
    }
}
