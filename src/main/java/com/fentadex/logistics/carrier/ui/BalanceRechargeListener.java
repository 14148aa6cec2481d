/*
 * Dialog button handler that starts AccountBalanceActivity with PayActivity's current balance, as
 * last set by BalanceLoadTask, under the "balance" extra. The screen is started without a request
 * code, so nothing comes back.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentadex.logistics.common.ui.AccountBalanceActivity;

/** "To recharge" in PayActivity's balance-not-enough dialog: opens the account balance screen. */
class BalanceRechargeListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    BalanceRechargeListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, AccountBalanceActivity.class);
        intent.putExtra("balance", activity.balance);
        activity.startActivity(intent);
    }
}
