/*
 * Click handler for the negative button of the cancel-order ConfirmDialog on the order detail: it
 * dismisses the dialog, sends no request and leaves the order untouched.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import com.garvimex.mobile.widget.ConfirmDialog;

/** Declines "cancel this order" on the order detail: only closes the dialog. */
class CargoOrderSource implements View.OnClickListener {
    final EtcOrderDetailsActivity owner;
    private final ConfirmDialog dialog;

    CargoOrderSource(EtcOrderDetailsActivity owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
