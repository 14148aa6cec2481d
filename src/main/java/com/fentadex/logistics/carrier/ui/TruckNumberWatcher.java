/*
 * Copies a typed plate into the activity's plate, plateHead and plateNumber fields once
 * TextChecker.isTruckNumber accepts the trimmed, upper-cased text.
 */
package com.fentadex.logistics.carrier.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

import util.TextChecker;

/** Follows the plate typed on CheckTrafficViolationActivity: a complete plate is what the query asks for. */
class TruckNumberWatcher implements TextWatcher {
    final CheckTrafficViolationActivity activity;

    TruckNumberWatcher(CheckTrafficViolationActivity activity) {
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
        String plate = s.toString().trim().toUpperCase(Locale.CHINESE);
        // An incomplete or rejected plate leaves all three fields holding the last accepted one;
        // for a seven-character plate the head is its first character and the number the other
        // six.
        if (TextChecker.isTruckNumber(plate)) {
            activity.plate = plate;
            activity.plateHead = plate.substring(0, 1);
            activity.plateNumber = plate.substring(1);
        }
    }
}
