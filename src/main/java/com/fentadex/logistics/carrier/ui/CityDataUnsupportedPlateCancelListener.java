/*
 * Cancel handler for the unsupported-plate dialog. It only calls plateHelper.displayEditor(),
 * since the dialog has already been cancelled when this runs.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

/** Backing out of "this plate's region cannot be queried" on CheckTrafficViolationWithCityDataActivity: the plate keyboard opens for another plate. */
class CityDataUnsupportedPlateCancelListener implements DialogInterface.OnCancelListener {
    final CheckTrafficViolationWithCityDataActivity activity;

    CityDataUnsupportedPlateCancelListener(CheckTrafficViolationWithCityDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.plateHelper.displayEditor();
    }
}
