/*
 * Callback for the violation query; both outcomes dismiss the progress dialog the caller passed
 * in. A body that ViolationQueryCallback.found accepts lowers the static remain count by one and
 * opens the violation page, while a failure only shows a toast.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.ProgressDialog;

import net.tsz.afinal.http.AjaxCallBack;

import util.ServiceCenterCaller;

/** The violation site's answer to CheckTrafficViolationWithCityDataActivity's query (see ViolationQueryCallback). */
class CityDataQueryCallback extends AjaxCallBack<String> {
    final CheckTrafficViolationWithCityDataActivity activity;
    private final ProgressDialog dialog;

    CityDataQueryCallback(CheckTrafficViolationWithCityDataActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String body) {
        dialog.dismiss();
        if (ViolationQueryCallback.found(activity, body, activity.plate, activity.etEngineNo, activity.etFrameNo)) {
            // The count is static, so it is shared by every instance of the activity.
            CheckTrafficViolationWithCityDataActivity.remain--;
            activity.openViolationPage();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        dialog.dismiss();
        ServiceCenterCaller.showToast("查询失败，请稍后再试", activity);
    }
}
