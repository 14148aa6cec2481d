/*
 * PlateInputHelper finish listener for CheckTrafficViolationActivity; onInputFinish takes no
 * action on the field or the plate and returns true every time.
 */
package com.fentadex.logistics.carrier.ui;

import android.widget.EditText;

import com.fentadex.logistics.common.ui.widget.PlateInputHelper;

/** CheckTrafficViolationActivity's plate keyboard: a chosen province closes it. */
class PlateInputCallback implements PlateInputHelper.OnPlateInputFinishListener {
    final CheckTrafficViolationActivity activity;

    PlateInputCallback(CheckTrafficViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputFinish(EditText editText, String plate) {
        return true;
    }
}
