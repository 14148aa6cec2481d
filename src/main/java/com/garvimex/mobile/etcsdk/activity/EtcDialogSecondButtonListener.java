/*
 * Click handler for a BaseReadEtc dialog's second button: it calls finish on the read screen, with
 * no result set.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

/** The confirming button of a read screen's dialog: leaves the screen. */
class EtcDialogSecondButtonListener implements View.OnClickListener {
    final BaseReadEtc owner;

    EtcDialogSecondButtonListener(BaseReadEtc owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
