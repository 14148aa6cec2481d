/*
 * Negative button of the withdraw confirmation alert. It only dismisses the dialog, so no
 * withdrawal request is made and the balance screen stays as it was.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;

/** "取消" of the withdraw alert: closes it. */
class WithdrewCancelListener implements DialogInterface.OnClickListener {
    final AccountBalanceActivity activity;

    WithdrewCancelListener(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
