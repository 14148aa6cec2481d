/*
 * Runnable posted by ChooseRowValidator. It sets the message as the row's inline error, prefixed
 * with an asterisk, so "不能为空" is shown as "*不能为空".
 */
package com.fentadex.logistics.verify;

import com.fentadex.logistics.verify.widget.ChooseRow;

class ChooseRowErrorRunnable implements Runnable {
    final BaseVerifyFragment.ChooseRowValidator validator;
    final ChooseRow row;
    final String message;

    ChooseRowErrorRunnable(BaseVerifyFragment.ChooseRowValidator validator, ChooseRow row, String message) {
        this.validator = validator;
        this.row = row;
        this.message = message;
    }

    @Override
    public void run() {
        row.setError("*" + message);
    }
}
