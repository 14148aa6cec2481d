/*
 * The click first checks the loaded detail, then either shows a call-first alert or opens the
 * complaint flow on CargoInfoActivity.
 */
package com.fentadex.logistics.cargo;

import android.view.View;

import com.fentadex.logistics.calllog.CallLogHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;

/**
 * Handles the complain button. It does nothing until the cargo detail has loaded.
 */
class CargoInfoComplainClickListener implements View.OnClickListener {
    final CargoInfoActivity activity;

    CargoInfoComplainClickListener(CargoInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // cargoDetail is null until the detail loads, so early clicks are dropped without
        // tracking.
        if (activity.cargoDetail != null) {
            // Tracking fires even when the complaint is refused below.
            CargoHelper.trackComplain(activity.getApplicationContext(), activity.cargoDetail.messageId);
            // A complaint is allowed only after a call log exists for this message id. Otherwise
            // the user is told to call first.
            if (!CallLogHelper.existsLog(activity.getApplicationContext(), activity.cargoDetail.messageId)) {
                // Built from getSelf, the activity, because a dialog needs a window context.
                XWAlertDialog alertDialog = XWAlertDialog.simpleAlert(activity.getSelf(), "请和货主通电话之后再投诉");
                alertDialog.show();
            } else {
                activity.showComplain();
            }
        }
    }
}
