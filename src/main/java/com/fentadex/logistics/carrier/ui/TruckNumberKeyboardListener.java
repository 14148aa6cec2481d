/*
 * Clears the keyboardShown flag that TruckNumberClickListener sets when it opens the plate
 * keyboard.
 */
package com.fentadex.logistics.carrier.ui;

import android.widget.EditText;

import com.fentadex.logistics.common.ui.widget.PlateInputHelper;

/** The plate keyboard of DrivingLicenseAuthSubmitActivity: a chosen province closes it. */
class TruckNumberKeyboardListener implements PlateInputHelper.OnPlateInputFinishListener {
    final DrivingLicenseAuthSubmitActivity activity;

    TruckNumberKeyboardListener(DrivingLicenseAuthSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputFinish(EditText editText, String plate) {
        activity.keyboardShown = false;
        // Neither the edit text nor the plate is read here; the flag is the only effect.
        return true;
    }
}
