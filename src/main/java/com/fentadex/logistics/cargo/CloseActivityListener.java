/*
 * A dialog button listener that finishes the CargoInfoActivity it was built with; it does not
 * dismiss the dialog itself.
 */
package com.fentadex.logistics.cargo;

import android.content.DialogInterface;

class CloseActivityListener implements DialogInterface.OnClickListener {
    final CargoInfoActivity activity;

    CloseActivityListener(CargoInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
