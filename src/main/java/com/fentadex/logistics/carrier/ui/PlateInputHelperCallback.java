/*
 * PlateInputHelper finish listener for RegisterFourActivity; whatever field or plate it gets,
 * onInputFinish does nothing with them and returns true.
 */
package com.fentadex.logistics.carrier.ui;

import android.widget.EditText;

import com.fentadex.logistics.common.ui.widget.PlateInputHelper;

/** RegisterFourActivity's plate keyboard: a chosen province closes it. */
class PlateInputHelperCallback implements PlateInputHelper.OnPlateInputFinishListener {
    final RegisterFourActivity activity;

    PlateInputHelperCallback(RegisterFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputFinish(EditText editText, String plate) {
        return true;
    }
}
