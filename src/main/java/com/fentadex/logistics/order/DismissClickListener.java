/*
 * Cancel button of CarriageNoticeDialog: it only dismisses the dialog.
 */
package com.fentadex.logistics.order;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CarriageNoticeDialog dialog;

    DismissClickListener(CarriageNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
