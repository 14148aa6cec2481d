/*
 * Whenever the phone text changes, it is checked, and the result either triggers a lookup by
 * number or clears the person fields.
 */
package com.fentadex.commonbusiness.complain;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the respondent's phone field: a full 11-digit number looks the person up, anything else
 * clears what an earlier lookup filled in.
 */
class TelTextWatcher implements TextWatcher {
    private final ComplainUserActivity activity;

    TelTextWatcher(ComplainUserActivity activity) {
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
        // trim drops only outer spaces. A number with spaces inside fails the digit check below
        // and clears the person.
        String tel = s.toString().trim();
        // For example, " 12345678901 " looks the person up, while a 10-digit value clears the
        // fields. Eleven digits always fit in a long, so parseLong cannot overflow.
        if (tel.length() == 11 && tel.matches("\\d+")) {
            activity.lookupByTelephone(Long.parseLong(tel));
        } else {
            // Also runs on every keystroke before the eleventh digit, so the fields stay empty
            // while typing.
            activity.clearPerson();
        }
    }
}
