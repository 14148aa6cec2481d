/*
 * Positive button of the withdraw confirmation alert.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;

/** "确认" of the withdraw alert: sends the withdrawal. */
class WithdrewConfirmListener implements DialogInterface.OnClickListener {
    final AccountBalanceActivity activity;

    WithdrewConfirmListener(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so the alert is already closing when requestWithdrew
        // runs.
        dialog.dismiss();
        activity.requestWithdrew();
    }
}
