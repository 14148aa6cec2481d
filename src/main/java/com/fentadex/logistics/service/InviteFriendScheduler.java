/*
 * Schedules a one-shot wake-up alarm that broadcasts the invite start action to
 * InviteFriendReceiver two seconds after schedule is called.
 */
package com.fentadex.logistics.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.receiver.InviteFriendReceiver;

public class InviteFriendScheduler {

    private Context context;

    private AlarmManager alarmManager;

    private static InviteFriendScheduler instance;

    private InviteFriendScheduler(Context context) {
        this.context = context;
    }

    public static synchronized InviteFriendScheduler getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton does not hold on to whichever
            // service or activity first asked for it.
            instance = new InviteFriendScheduler(context.getApplicationContext());
        }
        return instance;
    }

    public void schedule() {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent it = new Intent();
        it.setAction("com.fentadex.logistics.invite.start");
        it.setClass(context, InviteFriendReceiver.class);
        PendingIntent pi =
                PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        // The PendingIntent matches any earlier one with the same action, class and request code
        // 0, so cancelling drops a pending alarm. Calling schedule at time t and again at t+1500
        // ms leaves a single alarm, firing at t+3500 ms.
        alarmManager.cancel(pi);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pi);
    }
}
