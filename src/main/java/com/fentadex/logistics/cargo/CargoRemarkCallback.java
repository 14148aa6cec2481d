/*
 * Handles an InfoResponse that carries a string. When the activity is active and focused, it
 * stores non-empty info as the coupon text and shows the coupon popup.
 */
package com.fentadex.logistics.cargo;

import android.content.Context;
import android.text.TextUtils;

import api.model.InfoResponse;
import network.ApiCallBack;

class CargoRemarkCallback extends ApiCallBack {
    final CargoInfoActivity activity;

    CargoRemarkCallback(CargoInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object responseObj) {
        onRemarkLoaded((InfoResponse<String>) responseObj);
    }

    protected void onRemarkLoaded(InfoResponse<String> response) {
        // onSuccessResponse is overridden here, so this call goes straight to ApiCallBack's own
        // success handling before the popup logic runs.
        super.onSuccessResponse(response);
        // Window focus is required, so a response that arrives while another window holds focus
        // shows no popup.
        if (activity.isActive() && activity.hasWindowFocus()) {
            if (!TextUtils.isEmpty(response.info)) {
                activity.couponText = response.info;
                activity.showCouponPopup();
            }
        }
    }
}
