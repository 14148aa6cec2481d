/*
 * Runs after each edit of the fee field and writes the same fen value to both amount and money on
 * PayActivity.
 */
package com.fentadex.logistics.carrier.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentadex.logistics.NumberUtils;

/**
 * Follows PayActivity's fee input (yuan) and keeps the amount to pay in fen; an empty or
 * unreadable input counts as 0.
 */
class FeeInputWatcher implements TextWatcher {
    final PayActivity activity;

    FeeInputWatcher(PayActivity activity) {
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
        // Rounded rather than truncated: 19.99 * 100 is 1998.9999999999998 in double, which rounds
        // to 1999 fen instead of 1998.
        long fen = Math.round(NumberUtils.parseDouble(s.toString()) * 100);
        activity.amount = fen;
        activity.money = fen;
    }
}
