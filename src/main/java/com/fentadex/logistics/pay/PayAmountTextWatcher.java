/*
 * Keeps the earnest pay screen in step with the amount field. On every text change it enables the
 * pay button only for a positive whole amount, then has the activity refresh its coupon and
 * recalculate. Only onTextChanged does any work; the other two TextWatcher callbacks are empty.
 */
package com.fentadex.logistics.pay;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvonix.lib.util.StringUtil;

class PayAmountTextWatcher implements TextWatcher {

    private final PayEarnestActivity activity;

    PayAmountTextWatcher(PayEarnestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole field is read from the activity rather than from the changed segment s, so the
        // check sees the full current text.
        String text = activity.amountEdit.getText().toString();
        // With -1 as the fallback, text the parser rejects counts as non-positive. For example, ""
        // or "0" disables the button and "50" enables it.
        int amount = StringUtil.toInt(text, -1);
        if (amount > 0) {
            activity.payButton.setEnabled(true);
        } else {
            activity.payButton.setEnabled(false);
        }

        // refreshCoupon and then calculate(null) run on every change, including when the button
        // has just been disabled.
        activity.refreshCoupon();

        activity.calculate(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
