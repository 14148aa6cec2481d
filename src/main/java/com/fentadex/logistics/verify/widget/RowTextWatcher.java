/*
 * Keeps a ChooseRow's icon in step with its displayed value. An empty value shows the arrow, whose
 * click opens the chooser. Any text shows the delete icon, whose click clears the edit text and
 * the chooser's selection. Each change also clears the error line.
 */
package com.fentadex.logistics.verify.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fentadex.logistics.R;

class RowTextWatcher implements TextWatcher {
    final ChooseRow row;

    RowTextWatcher(ChooseRow row) {
        this.row = row;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        row.iconView.setImageResource(TextUtils.isEmpty(s) ? R.drawable.btn_arrow_right : R.drawable.btn_delete);
        row.iconView.setOnClickListener(TextUtils.isEmpty(s) ? row.chooseClickListener : row.clearClickListener);

        row.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
