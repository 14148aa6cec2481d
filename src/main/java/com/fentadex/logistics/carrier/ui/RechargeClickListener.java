/*
 * Dialog button listener that starts AccountBalanceActivity on top of PayConfirmActivity, which
 * stays underneath; the button index is not checked.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentadex.logistics.common.ui.AccountBalanceActivity;

/** "To recharge" when the balance is too small: opens the account balance screen (it reloads the balance). */
class RechargeClickListener implements DialogInterface.OnClickListener {
    final PayConfirmActivity activity;

    RechargeClickListener(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, AccountBalanceActivity.class));
    }
}
