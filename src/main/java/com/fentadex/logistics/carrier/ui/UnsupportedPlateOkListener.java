/*
 * OK path of the unsupported-plate dialog; it calls the same displayEditor as
 * UnsupportedPlateCancelListener, so the two must change together to keep both exits alike.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

/** OK on "this plate's region cannot be queried" on CheckTrafficViolationActivity: the plate keyboard opens for another plate. */
class UnsupportedPlateOkListener implements DialogInterface.OnClickListener {
    final CheckTrafficViolationActivity activity;

    UnsupportedPlateOkListener(CheckTrafficViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.plateHelper.displayEditor();
    }
}
