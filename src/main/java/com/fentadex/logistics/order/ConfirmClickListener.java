/*
 * Confirm button of CarriageNoticeDialog: it closes the dialog and, only if the driver passes the
 * auth check, opens the order detail for notice.orderId.
 */
package com.fentadex.logistics.order;

import android.view.View;

import com.fentadex.logistics.auth.DriverAuthHelper;

class ConfirmClickListener implements View.OnClickListener {
    final CarriageNoticeDialog dialog;

    ConfirmClickListener(CarriageNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog is closed whether or not the auth check passes.
        dialog.dismiss();
        if (DriverAuthHelper.checkDriverAuth(dialog.getOwnerActivity(), true)) {
            OrderDetailActivity.start(dialog.getContext(), dialog.notice.orderId);
        }
    }
}
