/*
 * Serves two screens through two constructors: exactly one of the two activity fields is set and
 * the other is null, and onClick branches on which one it is.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

/** A tap on the plate field (DrivingLicenseAuthSubmitActivity, RegisterFourActivity) opens the plate keyboard. */
class TruckNumberClickListener implements View.OnClickListener {
    final DrivingLicenseAuthSubmitActivity activity;
    final RegisterFourActivity registerActivity;

    TruckNumberClickListener(DrivingLicenseAuthSubmitActivity activity) {
        this.activity = activity;
        this.registerActivity = null;
    }

    TruckNumberClickListener(RegisterFourActivity activity) {
        this.activity = null;
        this.registerActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            activity.plateNumberKeyboard.displayEditor();
            // Only the driving-license screen tracks whether its keyboard is up;
            // TruckNumberKeyboardListener clears this flag again.
            activity.keyboardShown = true;
        } else {
            registerActivity.plateKeyboard.displayEditor();
        }
    }
}
