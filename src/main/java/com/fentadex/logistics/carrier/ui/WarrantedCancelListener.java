/*
 * Ends PayConfirmActivity with RESULT_CANCELED and a no_retry extra of true, which lets the caller
 * tell this close from an ordinary cancel; the body matches WarrantedOkListener's.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/** Dismissing "the goods are guaranteed already" closes the pay flow like its OK button. */
class WarrantedCancelListener implements DialogInterface.OnCancelListener {
    final PayConfirmActivity activity;

    WarrantedCancelListener(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Intent intent = new Intent();
        intent.putExtra("no_retry", true);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
