/*
 * Runs one uploadContacts call synchronously on its own thread from the given name and number
 * arrays. Arrays.asList wraps the arrays as fixed-size views backed by them, so the arrays should
 * not change while the thread runs. Any exception, from the network or elsewhere, ends in a
 * warning log and nothing else.
 */
package com.fentadex.logistics.common.ui;

import android.content.Context;
import android.util.Log;

import com.lorvonix.lib.network.core.ServiceManager;

import java.util.Arrays;

/**
 * Uploads the contacts the driver invited (names and numbers, parallel arrays) on its own thread.
 * The invite itself goes by SMS through InviteFriendReceiver; a failed upload is only logged.
 */
class ContactsUploader extends Thread {
    private final String[] names;
    private final String[] numbers;

    ContactsUploader(Context context, String[] names, String[] numbers) {
        this.names = names;
        this.numbers = numbers;
    }

    @Override
    public void run() {
        OldAppApi.ContactsRequest request = new OldAppApi.ContactsRequest();
        request.names = Arrays.asList(names);
        request.numbers = Arrays.asList(numbers);
        try {
            ServiceManager.getService(OldAppApi.class).uploadContacts(request).execute();
        } catch (Exception e) {
            Log.w("ContactsUploader", "upload failed", e);
        }
    }
}
