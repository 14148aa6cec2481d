/*
 * Sets RESULT_CANCELED with no_retry true on PayConfirmActivity and finishes it, the same as
 * WarrantedCancelListener, so OK and dismissal give the caller the same result.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/** OK on "the goods are guaranteed already": the order cannot be paid, so the pay flow closes. */
class WarrantedOkListener implements DialogInterface.OnClickListener {
    final PayConfirmActivity activity;

    WarrantedOkListener(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("no_retry", true);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
