/*
 * Fills the upload screen's truck form from the fetched verification data. When the response body
 * is null, it falls back to the current user's stored truck fields. Either way it then refreshes
 * the truck input and licence upload views with the form. Responses that arrive after the activity
 * starts finishing are dropped, and failures do nothing.
 */
package com.fentadex.logistics.usercenter;

import com.fentadex.logistics.verify.data.TruckInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.util.JsonUtils;

class TruckInfoCallback implements Callback<TruckInfo> {
    final UploadTruckInfoActivity activity;

    TruckInfoCallback(UploadTruckInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TruckInfo> call, Response<TruckInfo> response) {
        if (activity.isFinishing()) {
            return;
        }
        // The body is stored on the activity even when null, which replaces any earlier
        // verification data.
        activity.verifyData = response.body();
        if (activity.verifyData != null) {
            activity.truckInfo.importFrom(activity.verifyData);
            LogUtil.i(UploadTruckInfoActivity.TAG, "get driver info: " + JsonUtils.toJson(activity.verifyData));
        } else if (activity.currentUser != null) {
            // when user get old profile data which do not have any verify info,
            // set current driver info.
            activity.truckInfo.setTruckType(activity.currentUser.getTruckType());
            activity.truckInfo.setTruckLength(activity.currentUser.getTruckLength());
            activity.truckInfo.setTruckLoad(activity.currentUser.getTruckLoad());
            activity.truckInfo.setTruckBirth(activity.currentUser.getTruckBirth());
            // The licence number field is filled from the user's truck number.
            activity.truckInfo.setLicenceNo(activity.currentUser.getTruckNumber());
        }
        // These refresh calls run on every non-finishing response, including when neither source
        // filled truckInfo and it keeps its earlier values.
        activity.truckInput.onRemove(activity.truckInfo);
        activity.licenceUpload.onRemove(activity.truckInfo);
    }

    @Override
    public void onFailure(Call<TruckInfo> call, Throwable t) {
    }
}
