/*
 * Called by PushConfigManager.dispatch for each non-null message, together with the service that
 * delivered it.
 */
package com.lorvonix.lib.push;

import android.content.Context;

/** Handles the messages any push service delivers. */
public interface IPushHandler {
    void onMessageReceive(Context context, PushMessage message, PushChannel pushChannel);
}
