/*
 * IntentService that runs DocumentFetcher on its worker thread, only while the user is logged in,
 * and prints any failure.
 */
package com.fentadex.logistics.document;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.model.AppPreferences;

public class GetDocumentService extends IntentService {
    public GetDocumentService() {
        super("GetDocumentService");
    }

    /**
     * Exceptions from startService are swallowed, so callers never learn whether the fetch was
     * scheduled.
     */
    public static void startDocumentFetch(Context context) {
        try {
            context.startService(new Intent(context, GetDocumentService.class));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (AppPreferences.isLoggedIn()) {
            try {
                DocumentFetcher.fetchDocuments();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
