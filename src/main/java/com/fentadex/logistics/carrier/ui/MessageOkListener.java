/*
 * Dialog button handler that dismisses the dialog and leaves PayConfirmActivity's state as it is.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

/** OK on a payment refusal: closes the dialog, the screen stays for another try. */
class MessageOkListener implements DialogInterface.OnClickListener {
    final PayConfirmActivity activity;

    MessageOkListener(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
