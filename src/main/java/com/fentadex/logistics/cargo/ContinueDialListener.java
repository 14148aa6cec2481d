/*
 * Backs the continue-dialing button of the cargo-taken dialog: it dismisses the dialog, then dials
 * using the context, phone and cargo id held by CargoStatusCallback.
 */
package com.fentadex.logistics.cargo;

import android.content.DialogInterface;

import app.util4.UiHelper;

class ContinueDialListener implements DialogInterface.OnClickListener {
    final CargoStatusCallback parent;

    ContinueDialListener(CargoStatusCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        UiHelper.dialPhone(parent.context, parent.phone, parent.cargoId, 2);
    }
}
