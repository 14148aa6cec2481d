package com.fentadex.logistics.verify.widget;

import android.text.Editable;
import android.text.TextWatcher;

/** Hands text typed into the row's editor to its edit callback as it changes. */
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
        if (row.editCallback != null) {
            row.editCallback.onEdit(row, s);
        }
    }
}
