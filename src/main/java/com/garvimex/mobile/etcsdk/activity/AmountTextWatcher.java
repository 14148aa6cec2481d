/*
 * Keeps the custom amount field and the total in step. A lone "0" is erased as it is typed, and
 * after each change the total shows the typed text with ".00" appended, or ￥0.00 when empty.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class AmountTextWatcher implements TextWatcher {

    final EtcPrechargeFragment fragment;

    AmountTextWatcher(EtcPrechargeFragment etcPrechargeFragment) {
        this.fragment = etcPrechargeFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("garvimex", "This is onTextChanged");
        // setText("") re-enters this watcher, and afterTextChanged then resets the total.
        if ((s.length() == 1) && (s.toString().equals("0"))) {
            fragment.otherEdit.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.i("garvimex", "This is beforeTextChanged");
    }

    @Override
    public void afterTextChanged(Editable tail) {
        // Typing "300" shows "￥300.00"; no range or multiple-of-100 check happens here.
        if (tail.length() > 0) {
            fragment.totalText.setText("￥"
                    + tail.toString() + ".00");
        } else {
            fragment.totalText.setText("￥0.00");
        }
    }
}
