/*
 * Positive-button handler of the same dialog as CityDataUnsupportedPlateCancelListener. It makes
 * the same call, so OK and backing out both lead back to plate entry.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

/** OK on "this plate's region cannot be queried" on CheckTrafficViolationWithCityDataActivity: the plate keyboard opens for another plate. */
class CityDataUnsupportedPlateOkListener implements DialogInterface.OnClickListener {
    final CheckTrafficViolationWithCityDataActivity activity;

    CityDataUnsupportedPlateOkListener(CheckTrafficViolationWithCityDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.plateHelper.displayEditor();
    }
}
