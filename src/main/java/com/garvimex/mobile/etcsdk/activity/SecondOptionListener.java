/*
 * Click handler for the second option of the order detail's PhotoPickDialog: it only dismisses the
 * dialog, leaving the screen open and nothing written.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import com.garvimex.mobile.widget.PhotoPickDialog;

/** Second option of the order detail's option dialog: not now; closes the dialog. */
class SecondOptionListener implements View.OnClickListener {
    final EtcOrderDetailsActivity owner;
    private final PhotoPickDialog dialog;

    SecondOptionListener(EtcOrderDetailsActivity owner, PhotoPickDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
