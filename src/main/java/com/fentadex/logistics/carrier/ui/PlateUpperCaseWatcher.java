/*
 * Upper-cases the whole plate field after each edit.
 */
package com.fentadex.logistics.carrier.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/** Keeps the plate RegisterFourActivity shows in upper case, as it is checked and sent. */
class PlateUpperCaseWatcher implements TextWatcher {
    final RegisterFourActivity activity;

    PlateUpperCaseWatcher(RegisterFourActivity activity) {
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
        // Locale.CHINESE fixes the case rules, so a device locale such as Turkish cannot turn i
        // into a dotless capital.
        String upper = s.toString().toUpperCase(Locale.CHINESE);
        // replace fires afterTextChanged again; this check makes that second pass a no-op and ends
        // the recursion. Example: typing a gives A, and the rerun sees A equal to A.
        if (!upper.equals(s.toString())) {
            s.replace(0, s.length(), upper);
        }
    }
}
