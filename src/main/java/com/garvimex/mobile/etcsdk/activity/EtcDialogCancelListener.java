/*
 * Closes the ConfirmDialog it was built with by cancelling it when the bound view is clicked.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import com.garvimex.mobile.widget.ConfirmDialog;

class EtcDialogCancelListener implements View.OnClickListener {
    final BaseReadEtc owner;
    private final ConfirmDialog dialog;

    EtcDialogCancelListener(BaseReadEtc baseReadEtc, ConfirmDialog confirmDialog) {
        this.owner = baseReadEtc;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
