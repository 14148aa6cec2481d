/*
 * Background upload for DrivingLicenseAuthSubmitActivity. doBackgroundJob reads the owner's bitmap
 * and plate field, encodes them and posts them, and doPostJob decides between closing with
 * RESULT_OK and showing a toast. The constructor only forwards the loading, failure-toast,
 * progress and sound settings to PostGetTask.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.network.core.ServiceManager;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Sends the driving licence photo and the plate for authentication; once the server took them the
 * screen closes with RESULT_OK, otherwise the server's reason is shown.
 */
class DrivingLicenseUploadTask extends PostGetTask<BaseResponse> {
    final DrivingLicenseAuthSubmitActivity owner;

    DrivingLicenseUploadTask(DrivingLicenseAuthSubmitActivity owner, Activity activity, int loadingTip, int failTip,
                             boolean showFailToast, boolean showProgress, boolean playFinishSound) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, playFinishSound);
        this.owner = owner;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed in memory at JPEG quality 90; licenseBitmap must be non-null before the task
        // runs.
        owner.licenseBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Upper-cased under Chinese locale rules, so "a12345" is sent as "A12345".
        String plate = owner.truckNumberEdit.getText().toString().toUpperCase(Locale.CHINESE);
        // NO_WRAP keeps the Base64 text on a single line inside the JSON field.
        return ServiceManager.getService(OldDriverApi.class).uploadDrivingLicense(
                new OldDriverApi.DrivingLicenseRequest(plate, Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)))
                .execute().body();
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response != null && response.isSuccess()) {
            owner.setResult(Activity.RESULT_OK);
            owner.finish();
        } else {
            // A null body gets the fixed text; otherwise the server's own message is shown.
            UiTools.showToast(owner, response == null ? "提交失败" : response.getErrorMsg());
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        UiTools.showToast(owner, "提交失败，请检查网络后重试");
    }
}
