/*
 * Handles the server reply to a device registration. A success marks the push report as done in
 * PushReportPrefs and then notifies the optional listener, while a failure does nothing.
 */
package com.fentadex.logistics.push;

import com.fentadex.logistics.model.PushReportPrefs;
import com.fentadex.logistics.network.response.RegisterDeviceResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

final class RegisterDeviceCallback extends YMMCallBack {

    final PushReporter.ReportListener callback;

    RegisterDeviceCallback(PushReporter.ReportListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccessResponse(Object result) {
        onRegisterResponse((RegisterDeviceResponse) result);
    }

    /**
     * The key is written before the listener is called; a null listener only skips the callback.
     */
    protected void onRegisterResponse(RegisterDeviceResponse result) {
        // clear push dirty flag, 清除污点标记
        PushReportPrefs.getPreferences().edit()
                .putBoolean(PushReportPrefs.KEY_PUSH_REPORT_SUCCESS, true).apply();
        if (null != callback) {
            callback.onReportSuccess();
        }
    }

    /**
     * A failure leaves the success key unchanged and never reaches PushSwitchCallback, so the last
     * manager is neither closed nor replaced.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
