/*
 * Clears the InputRow's error from onTextChanged, which runs during each edit before
 * afterTextChanged; the before and after hooks are empty.
 */
package com.fentadex.logistics.verify.widget;

import android.text.Editable;
import android.text.TextWatcher;

/** Any change to the typed value hides the row's current error. */
class InputRowTextWatcher implements TextWatcher {
    final InputRow row;

    InputRowTextWatcher(InputRow row) {
        this.row = row;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        row.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
