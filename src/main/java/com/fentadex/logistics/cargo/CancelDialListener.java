/*
 * Backs the positive button of the cargo-taken dialog built in CargoStatusCallback; it only
 * dismisses the dialog and places no call.
 */
package com.fentadex.logistics.cargo;

import android.content.DialogInterface;

class CancelDialListener implements DialogInterface.OnClickListener {
    final CargoStatusCallback parent;

    CancelDialListener(CargoStatusCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
