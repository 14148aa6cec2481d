/*
 * Fills the user-complaint form from a driver lookup. On success the response sets the request's
 * respondent id, the name input and the info value. On failure the activity's person fields are
 * cleared before the base failure handling runs.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class DriverInfoCallBack extends YMMCallBack {
    final ComplainUserActivity activity;

    DriverInfoCallBack(ComplainUserActivity complainUserActivity, Context context) {
        super(context);
        activity = complainUserActivity;
    }

    @Override
    protected void onSuccessResponse(Object obj) {
        applyDriverInfo((DriverInfoResponse) obj);
    }

    protected void applyDriverInfo(DriverInfoResponse driverInfoResponse) {
        // Only a positive isPlatformUser keeps the driver id. For example, a value of 0 leaves
        // respondentId null even when driverId is set.
        if (driverInfoResponse.platformUser > 0) {
            activity.request.respondentId = Long.valueOf(driverInfoResponse.driverId);
        } else {
            activity.request.respondentId = null;
        }
        // A null or empty value writes an empty string, so text from an earlier lookup is
        // overwritten rather than left in place.
        if (!TextUtils.isEmpty(driverInfoResponse.driverName)) {
            activity.nameInput.setInputValue(driverInfoResponse.driverName);
        } else {
            activity.nameInput.setInputValue("");
        }
        if (!TextUtils.isEmpty(driverInfoResponse.truckNumber)) {
            activity.setInfoValue(driverInfoResponse.truckNumber);
        } else {
            activity.setInfoValue("");
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Cleared before delegating, so a failed lookup leaves no earlier person's details in the
        // form.
        activity.clearPerson();
        super.onFailure(call, th);
    }
}
