/*
 * Dialog button handler on the first registration screen that closes the dialog and does nothing
 * else.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;

class RegisterFirstDismissClickListener implements DialogInterface.OnClickListener {
    final RegisterFirstActivity activity;

    RegisterFirstDismissClickListener(RegisterFirstActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
