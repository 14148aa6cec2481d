/*
 * While the field's text changes, submit is switched on or off to match, and nothing else is
 * checked.
 */
package com.fentadex.commonbusiness.defense;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** Enables submit only while the code field holds text. */
class InputTextWatcher implements TextWatcher {
    private final VerificationDlgActivity activity;

    InputTextWatcher(VerificationDlgActivity activity) {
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
        // Before submitView is assigned, edits are ignored and the button is left as it is.
        if (activity.submitView != null) {
            // TextUtils.isEmpty checks only length, so a field holding just spaces still enables
            // submit.
            activity.submitView.setEnabled(!TextUtils.isEmpty(s));
        }
    }
}
