/*
 * Click listener for a ConfirmDialog button: it closes the dialog and then opens the system NFC
 * settings screen through Settings.ACTION_NFC_SETTINGS, started from the CardNoEtcNo activity.
 */
package com.garvimex.mobile.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.garvimex.mobile.widget.ConfirmDialog;

class NfcSettingsClickListener implements View.OnClickListener {

    private final ConfirmDialog dialog;
    final CardNoEtcNo activity;

    NfcSettingsClickListener(CardNoEtcNo activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }
}
