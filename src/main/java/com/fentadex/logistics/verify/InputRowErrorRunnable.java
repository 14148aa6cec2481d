/*
 * Runnable posted by NotEmptyValidator and its subclasses. It toasts the row's hint, not the
 * message, and then sets the message with a leading asterisk as the row's inline error.
 */
package com.fentadex.logistics.verify;

import android.widget.Toast;

import com.fentadex.logistics.verify.widget.InputRow;

class InputRowErrorRunnable implements Runnable {
    final BaseVerifyFragment.NotEmptyValidator validator;
    final InputRow row;
    final String message;

    InputRowErrorRunnable(BaseVerifyFragment.NotEmptyValidator validator, InputRow row, String message) {
        this.validator = validator;
        this.row = row;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(row.getContext(), row.getHint(), Toast.LENGTH_SHORT).show();
        row.setError("*" + message);
    }
}
