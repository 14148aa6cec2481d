/*
 * Dialog button handler that starts driver verification from the main carrier screen, building the
 * intent with VerifyDriverActivity's newIntent factory and the arguments 2 and null.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentadex.logistics.verify.VerifyDriverActivity;

class VerifyDriverClickListener implements DialogInterface.OnClickListener {
    final CarrierMainActivity activity;

    VerifyDriverClickListener(CarrierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = VerifyDriverActivity.newIntent(2, null);
        activity.startActivity(intent);
    }
}
