/*
 * Both actions share one pending set kept in the invite_friend preferences. Each call loads a
 * copy, changes it for its action and writes it back at the end, so an unknown action rewrites the
 * set unchanged.
 */
package com.fentadex.logistics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.fentadex.logistics.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Invites friends by SMS. "com.fentadex.logistics.invite.put" (from TellFriendActivity) queues the
 * chosen contacts' numbers; the start alarm (InviteFriendScheduler) sends the invitation SMS to each
 * queued number and empties the queue. Numbers that fail to send stay queued for the next start.
 */
public class InviteFriendReceiver extends BroadcastReceiver {

    private static final String PREFS = "invite_friend";
    private static final String KEY_PENDING = "pending_numbers";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The set returned by getStringSet must not be modified, so a copy is edited and stored;
        // because it is a set, a number queued twice is kept once.
        Set<String> pending = new HashSet<>(prefs.getStringSet(KEY_PENDING, new HashSet<String>()));
        if ("com.fentadex.logistics.invite.put".equals(action)) {
            String[] numbers = intent.getStringArrayExtra("contacts");
            if (numbers != null) {
                for (String number : numbers) {
                    if (!TextUtils.isEmpty(number)) {
                        pending.add(number);
                    }
                }
            }
        } else if ("com.fentadex.logistics.invite.start".equals(action)) {
            String message = context.getString(R.string.share_sms_for_driver);
            // Iterating over a copy lets sent numbers be removed from pending inside the loop
            // without a ConcurrentModificationException.
            for (String number : new HashSet<>(pending)) {
                try {
                    SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
                    pending.remove(number);
                } catch (RuntimeException e) {
                    // not sent (no permission or no SMS service): kept for the next start
                }
            }
        }
        // Written with apply, which saves asynchronously. For example, with three queued numbers
        // where one send throws, that one number is the only entry left stored.
        prefs.edit().putStringSet(KEY_PENDING, pending).apply();
    }
}
