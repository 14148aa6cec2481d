/*
 * Click listener that closes the given ConfirmDialog and does nothing else, leaving the
 * CardNoEtcNo screen as it is.
 */
package com.garvimex.mobile.activity;

import android.view.View;

import com.garvimex.mobile.widget.ConfirmDialog;

class DialogDismissClickListener implements View.OnClickListener {

    final CardNoEtcNo activity;
    private final ConfirmDialog dialog;

    DialogDismissClickListener(CardNoEtcNo activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
