/*
 * Dialog button handler that dismisses the clicked dialog unless the main carrier activity is
 * already finishing, which avoids dialog calls during teardown.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final CarrierMainActivity activity;

    DismissDialogClickListener(CarrierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
