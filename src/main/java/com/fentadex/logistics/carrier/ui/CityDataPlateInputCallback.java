/*
 * Plate-keyboard finish listener that always returns true and ignores both the field and the
 * plate; what true means is decided by PlateInputHelper.
 */
package com.fentadex.logistics.carrier.ui;

import android.widget.EditText;

import com.fentadex.logistics.common.ui.widget.PlateInputHelper;

/** CheckTrafficViolationWithCityDataActivity's plate keyboard: a chosen province closes it. */
class CityDataPlateInputCallback implements PlateInputHelper.OnPlateInputFinishListener {
    final CheckTrafficViolationWithCityDataActivity activity;

    CityDataPlateInputCallback(CheckTrafficViolationWithCityDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputFinish(EditText editText, String plate) {
        return true;
    }
}
