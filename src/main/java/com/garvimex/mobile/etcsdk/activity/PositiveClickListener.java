/*
 * Confirm button of the "NFC off" dialog: after dismissing it, starts the system action
 * android.settings.NFC_SETTINGS so NFC can be switched on.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.View;

import com.garvimex.mobile.widget.ConfirmDialog;

/** "NFC is off" dialog, confirm: closes it and opens the system NFC settings. */
class PositiveClickListener implements View.OnClickListener {
    final EtcTranferShip owner;
    private final ConfirmDialog dialog;

    PositiveClickListener(EtcTranferShip owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.startActivity(new Intent("android.settings.NFC_SETTINGS"));
    }
}
