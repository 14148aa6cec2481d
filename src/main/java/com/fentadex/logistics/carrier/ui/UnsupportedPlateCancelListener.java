/*
 * Cancel path of the unsupported-plate dialog, paired with UnsupportedPlateOkListener: both reopen
 * the same plate helper's editor, so a back press and OK end the same way.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

/** Backing out of "this plate's region cannot be queried" on CheckTrafficViolationActivity: the plate keyboard opens for another plate. */
class UnsupportedPlateCancelListener implements DialogInterface.OnCancelListener {
    final CheckTrafficViolationActivity activity;

    UnsupportedPlateCancelListener(CheckTrafficViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.plateHelper.displayEditor();
    }
}
