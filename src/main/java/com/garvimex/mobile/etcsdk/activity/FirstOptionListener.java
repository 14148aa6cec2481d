/*
 * Click handler for the first option of the order detail's PhotoPickDialog: the dialog is
 * dismissed first, then the owner's openTransferShip starts the reader choice.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import com.garvimex.mobile.widget.PhotoPickDialog;

/** First option of the order detail's option dialog: write the paid amount onto the card (choose a reader). */
class FirstOptionListener implements View.OnClickListener {
    final EtcOrderDetailsActivity owner;
    private final PhotoPickDialog dialog;

    FirstOptionListener(EtcOrderDetailsActivity owner, PhotoPickDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.openTransferShip();
    }
}
