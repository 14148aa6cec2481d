/*
 * Cancel button of the reader screen's "NFC off" ConfirmDialog: it dismisses the dialog and leaves
 * NFC and the screen as they are, so another reader can be picked.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import com.garvimex.mobile.widget.ConfirmDialog;

/** "NFC is off" dialog, cancel: only closes it. */
class NegativeClickListener implements View.OnClickListener {
    final EtcTranferShip owner;
    private final ConfirmDialog dialog;

    NegativeClickListener(EtcTranferShip owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
