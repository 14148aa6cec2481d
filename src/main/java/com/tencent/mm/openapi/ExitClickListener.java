/*
 * Closes the owning MainAct when the exit dialog's button is pressed.
 */
package com.tencent.mm.openapi;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final MainAct activity;

    ExitClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
