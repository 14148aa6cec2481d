/*
 * Clears the row's error after every change to the watched text, so an old error goes away as soon
 * as the text is edited or a choice is written into it; the other two hooks do nothing.
 */
package com.fentadex.logistics.verify.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hides the row's error when the editor's text changes (a chooser writes its choice there too); the
 * edit callback gets the typed text once the edit is finished (ChooseRow.finishEdit).
 */
class EditTextWatcher implements TextWatcher {
    final ChooseRow row;

    EditTextWatcher(ChooseRow row) {
        this.row = row;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        row.setError(null);
    }
}
