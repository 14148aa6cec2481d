/*
 * Dialog button handler that closes PayEntryActivity as canceled, whichever button is pressed,
 * since which is ignored.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.DialogInterface;

class PayEntryDialogListener implements DialogInterface.OnClickListener {
    final PayEntryActivity activity;

    PayEntryDialogListener(PayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finishAsCanceled();
    }
}
