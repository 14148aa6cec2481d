/*
 * Closes the report screen once the success dialog is dismissed, reaching the activity through the
 * SubmitCallback that created this listener.
 */
package com.fentadex.logistics.emptytruckreport;

import android.content.DialogInterface;

class SubmitDismissListener implements DialogInterface.OnDismissListener {
    final SubmitCallback callback;

    SubmitDismissListener(SubmitCallback submitCallback) {
        this.callback = submitCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
            callback.activity.finish();
    }
}
