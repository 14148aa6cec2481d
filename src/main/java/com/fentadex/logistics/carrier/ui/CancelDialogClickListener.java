/*
 * Click handler for the cancel button of the location-off dialog. AlertDialog buttons close the
 * dialog themselves, so the click needs no further action here.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final LocationPermissionCallback owner;

    CancelDialogClickListener(LocationPermissionCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
