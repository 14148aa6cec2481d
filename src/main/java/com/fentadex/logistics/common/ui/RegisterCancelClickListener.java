/*
 * Dialog button handler on the first registration screen that only dismisses the dialog.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;

class RegisterCancelClickListener implements DialogInterface.OnClickListener {
    final RegisterFirstActivity activity;

    RegisterCancelClickListener(RegisterFirstActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
