/*
 * Dismisses the quote dialog it holds on any click; no price is read or sent.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the quote input dialog: closes it.
 */
class QuoteCancelListener implements View.OnClickListener {
    final Dialog dialog;

    QuoteCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
