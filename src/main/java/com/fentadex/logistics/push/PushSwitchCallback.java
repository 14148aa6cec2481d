/*
 * Runs after a successful device registration to hand over from the previous push manager to the
 * newly reported one. It closes the last manager when its channel differs, then records the
 * reported manager as the last one.
 */
package com.fentadex.logistics.push;

import android.content.Context;
import android.util.Log;

import com.lorvonix.lib.push.PushManager;

class PushSwitchCallback implements PushReporter.ReportListener {

    final PushSwitcher outer;
    final PushManager manager;
    final Context context;

    PushSwitchCallback(PushSwitcher outer, PushManager manager, Context context) {
        this.outer = outer;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onReportSuccess() {
        PushManager lastPushManager = PushSwitcher.getLastPushManager();
        // A missing last manager, or one on the same channel as the reported manager, is left
        // open.
        if (lastPushManager != null && (lastPushManager.getChannel() != manager.getChannel())) {
            Log.d(PushSwitcher.TAG, "Close last manager: " + lastPushManager.getChannel());
            lastPushManager.close(context);
        }
        PushSwitcher.setLastPushManager(manager);
    }
}
