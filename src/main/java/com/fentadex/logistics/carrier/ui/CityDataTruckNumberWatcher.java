/*
 * Text watcher on the plate field that acts only after a change, and only once formReady is set.
 */
package com.fentadex.logistics.carrier.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/**
 * Another plate typed on CheckTrafficViolationWithCityDataActivity asks for another office's
 * numbers: the number fields close until the query button looks the office up again.
 */
class CityDataTruckNumberWatcher implements TextWatcher {
    final CheckTrafficViolationWithCityDataActivity activity;

    CityDataTruckNumberWatcher(CheckTrafficViolationWithCityDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The typed text is upper-cased under Chinese locale rules before it is compared with
        // activity.plate, so only a plate that still differs after upper-casing hides the fields.
        if (activity.formReady && !s.toString().toUpperCase(Locale.CHINESE).equals(activity.plate)) {
            activity.hideInputFields();
        }
    }
}
