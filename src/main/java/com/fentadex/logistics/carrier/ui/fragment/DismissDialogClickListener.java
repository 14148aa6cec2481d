/*
 * Cancel button of the stop-push dialog. It only dismisses the dialog, so push settings and edit
 * mode stay as they were.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final SubscribeListFragment fragment;
    final Dialog dialog;

    DismissDialogClickListener(SubscribeListFragment subscribeListFragment,
            Dialog dialog) {
        this.fragment = subscribeListFragment;
        this.dialog = dialog;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
