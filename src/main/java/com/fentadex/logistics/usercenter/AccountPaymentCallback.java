/*
 * Reacts to the result of polling an order's status, but only while the activity is still active.
 * A result hides progress and shows any server error message in an alert. A failed poll hides
 * progress and shows the pay-success dialog.
 */
package com.fentadex.logistics.usercenter;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import poll.StatusPoller;

class AccountPaymentCallback implements StatusPoller.Callback<OrderStatusResponse> {
    final UserAccountActivity activity;

    AccountPaymentCallback(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(OrderStatusResponse resp) {
        if (activity.isActive()) {
            activity.hideProgress();
            // An empty or missing errorMsg means there is nothing to report, so no alert is shown.
            if (!TextUtils.isEmpty(resp.errorMsg)) {
                XWAlertDialog.simpleAlert(activity.getSelf(), resp.errorMsg).show();
            }
        }
    }

    @Override
    public void onFailed() {
        if (activity.isActive()) {
            activity.hideProgress();
            activity.showPaySuccessDialog(activity.getSelf());
        }
    }
}
