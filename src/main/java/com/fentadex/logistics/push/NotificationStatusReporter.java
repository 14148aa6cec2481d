/*
 * Once a day or less, reports to EventReporter whether notifications are enabled for the app. The
 * report goes out as "on" or "off" under push/switcher. It runs as a Runnable, and the time of the
 * last check is stored in the "push" SharedPreferences.
 */
package com.fentadex.logistics.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;

import app.logging.EventReporter;

import java.util.HashMap;

public class NotificationStatusReporter implements Runnable {
    private static final String KEY_LAST_CHECK = "lst_chk_ntf_enb";
    @NonNull
    private Context context;

    public NotificationStatusReporter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (!shouldReport()) {
            return;
        }
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        HashMap<String, String> info = new HashMap<>();
        info.put("status", enabled ? "on" : "off");
        EventReporter.getInstance(context)
                .logInfoWithMap("push", "switcher", info);
    }

    private boolean shouldReport() {
        SharedPreferences sp = context.getSharedPreferences("push",
                Context.MODE_PRIVATE);
        long lastCheck = sp.getLong(KEY_LAST_CHECK, -1);
        long now = System.currentTimeMillis();
        // Runs are skipped when the last check was less than 86400000 ms (24 hours) ago. The
        // stored value -1 means there has never been a check, so the first run always reports.
        if (lastCheck >= 0 && now - lastCheck < 86400000L) {
            return false;
        } else {
            // The timestamp is saved before the report is sent, so a run that fails after this
            // point still waits out the next 24 hours.
            sp.edit()
                    .putLong(KEY_LAST_CHECK, now)
                    .apply();
            return true;
        }
    }
}
