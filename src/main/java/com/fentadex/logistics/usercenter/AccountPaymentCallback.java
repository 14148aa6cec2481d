package com.fentadex.logistics.usercenter;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import network.ResultRequest;

/**
 * Order status result. Nothing happens once the activity is no longer active.
 */
class AccountPaymentCallback implements ResultRequest.Callback<OrderStatusResponse> {
    final UserAccountActivity activity;

    AccountPaymentCallback(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderStatusResponse resp) {
        if (activity.isActive()) {
            activity.hideLoading();
            // The alert appears only for a non-empty error message. Otherwise only loading is
            // hidden.
            if (!TextUtils.isEmpty(resp.errorMsg)) {
                XWAlertDialog.simpleAlert(activity.getActivityContext(), resp.errorMsg).show();
            }
        }
    }

    @Override
    public void onFailure() {
        if (activity.isActive()) {
            activity.hideLoading();
            activity.trackClick(activity.getActivityContext());
        }
    }
}
