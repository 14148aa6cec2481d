/*
 * Only dismisses the dialog it is given and never touches RegisterFourActivity, which is why the
 * earlier truck type stays in place.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

import com.fentadex.logistics.common.ui.widget.ListPickerDialog;

/** Backing out of RegisterFourActivity's truck type list keeps the type chosen before. */
class CancelTruckTypeListener implements ListPickerDialog.OnCancelListener {
    final RegisterFourActivity activity;

    CancelTruckTypeListener(RegisterFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
