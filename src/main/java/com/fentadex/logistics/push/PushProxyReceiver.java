/*
 * onReceive works in three steps. A clear action removes one notification and stops. Otherwise the
 * merge slot recorded in the extras is released. Then only ACTION_VIEW goes on to read the target
 * intent and its kind from PushIntents and dispatch it.
 */
package com.fentadex.logistics.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentadex.logistics.intent.IntentActions;

/**
 * The one receiver that notification taps and dismissals go through (see {@link PushIntents}). A tap
 * dispatches the wrapped target as an activity, service or broadcast; both a tap and a dismissal free
 * the merged cargo-source slot the notification showed, so the next cargo push starts a new count.
 * It also takes the "clear" broadcast a foreground auth notification sends and removes that
 * notification.
 */
public class PushProxyReceiver extends BroadcastReceiver implements PushConstants {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (IntentActions.clearNotificationAction.equals(intent.getAction())) {
            // The id extra defaults to -1 when it is absent, and this path returns before any
            // merge slot is released.
            PushMessageHandler.cancelNotification(context, intent.getIntExtra("id", -1));
            return;
        }
        Bundle extras = PushIntents.getExtras(intent);
        // Only the start key is checked; if the end key is missing, getInt reads it as 0.
        if (extras != null && extras.containsKey(CARGO_MERGE_START)) {
            CargoSourceMerger.release(extras.getInt(CARGO_MERGE_START), extras.getInt(CARGO_MERGE_END));
        }
        // Any other action, such as a dismissal, stops here after the release above.
        if (!ACTION_VIEW.equals(intent.getAction())) {
            return;
        }
        Intent target = PushIntents.getTargetIntent(intent);
        PushIntents.PushTargetType type = PushIntents.getTargetType(intent);
        // An intent with no target or no type has already freed its slot but dispatches nothing.
        if (target == null || type == null) {
            return;
        }
        switch (type) {
            case ACTIVITY:
                // A receiver's context has no activity task, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(target);
                break;
            case SERVICE:
                context.startService(target);
                break;
            case BROADCAST:
                // In-app actions (open_inner_app): manifest receivers get only broadcasts addressed
                // to their package.
                if (target.getComponent() == null) {
                    target.setPackage(context.getPackageName());
                }
                context.sendBroadcast(target);
                break;
        }
    }
}
