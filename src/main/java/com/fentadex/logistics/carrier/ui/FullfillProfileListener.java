/*
 * Dialog click handler that starts VerifyDriverActivity with newIntent(2, null). The main screen
 * stays open underneath, and no result comes back.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

import com.fentadex.logistics.verify.VerifyDriverActivity;

/**
 * The "complete your profile" button of the old main screen: opens driver verification at the
 * truck step, as VerifyDriverClickListener does for the newer main screen.
 */
class FullfillProfileListener implements DialogInterface.OnClickListener {
    final CarrierMainTabsActivity activity;

    FullfillProfileListener(CarrierMainTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(VerifyDriverActivity.newIntent(2, null));
    }
}
