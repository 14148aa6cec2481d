/*
 * Network callback that fills the driver info screen's rows from a fetched truck record. It
 * returns early if the activity is finishing, the body is null or the user name is empty, and in
 * those cases the rows keep their old text. The picture block is shown only when picture params
 * exist, and its mask text depends on the activity's auth result. Failures are ignored.
 */
package com.fentadex.logistics.usercenter;

import android.text.TextUtils;
import android.view.View;

import com.fentadex.logistics.verify.data.TruckInfo;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

import app.truck.TruckTypes;

class DriverInfoCallback implements Callback<TruckInfo> {
    final DriverInfoActivity activity;

    DriverInfoCallback(DriverInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TruckInfo> call, Response<TruckInfo> response) {
        // Skips binding views of an activity that is already closing.
        if (activity.isFinishing()) {
            return;
        }
        TruckInfo driver = response.body();
        if (driver == null) {
            return;
        }
        if (TextUtils.isEmpty(driver.getUserName())) {
            return;
        }
        activity.nameBar.setValueText(driver.getUserName());
        activity.carNoBar.setValueText(driver.getLicenceNo());
        // A length of 4.2 and a type label L give the text 4.2米L; load and birth rows below add 吨
        // and 年 the same way.
        activity.truckBar.setValueText(String.format("%s米%s", driver.getTruckLength(),
                TruckTypes.getTruckTypeLabel(driver.getTruckType())));
        activity.loadBar.setValueText(String.format("%s吨", driver.getTruckLoad()));
        activity.birthBar.setValueText(String.format("%s年", driver.getTruckBirth()));
        if (driver.getPicParams() != null && driver.getPicParams().size() > 0) {
            activity.pictureBlock.setVisibility(View.VISIBLE);
            activity.pictureBlock.setPictures(driver.getTruckPictures());
            // Shows 审核中 only while the audit runs with step 2 passed.
            if (activity.authResult != null
                    && activity.authResult.getAuditStatus() == OrderStatusResponse.OrderStatusCodes.STATUS_AUDITING
                    && activity.authResult.getStep2Status() == OrderStatusResponse.OrderStatusCodes.STEP2_PASSED) {
                activity.pictureBlock.setMaskText("审核中");
            }
        }
    }

    @Override
    public void onFailure(Call<TruckInfo> call, Throwable t) {

    }
}
