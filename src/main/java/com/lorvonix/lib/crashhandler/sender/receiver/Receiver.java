/*
 * A broadcast receiver that asks the CrashHandler singleton to check for and upload a stored crash
 * on each broadcast it receives.
 */
package com.lorvonix.lib.crashhandler.sender.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvonix.lib.crashhandler.CrashHandler;

public class Receiver extends BroadcastReceiver {

    public static final String ACTION_SHUTUP_OVER = "com.lorvonix.lib.crashhandler.action.shutup.over";

    @Override
    public void onReceive(Context context, Intent intent) {
        CrashHandler crashHandler = CrashHandler.get();
        // get() may return null, and then the broadcast is ignored.
        if (crashHandler != null) {
            crashHandler.checkAndUploadCrash();
        }
    }
}
