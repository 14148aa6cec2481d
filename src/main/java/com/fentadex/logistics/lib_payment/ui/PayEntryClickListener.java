/*
 * Click handler that reports success to PayEntryActivity through onSuccess on any click.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.view.View;

class PayEntryClickListener implements View.OnClickListener {
    final PayEntryActivity activity;

    PayEntryClickListener(PayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onSuccess();
    }
}
