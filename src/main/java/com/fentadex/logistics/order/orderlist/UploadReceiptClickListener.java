/*
 * Handles the upload screen's back button and commit button. Commit checks that pictures were
 * picked, reports a submit event and shows a progress message. It then starts a location request,
 * and UploadReceiptLocationCallback carries on with the upload once the location result comes in.
 */
package com.fentadex.logistics.order.orderlist;

import android.view.View;

import com.fentadex.logistics.R;
import com.fentadex.logistics.order.waybill.ReceiptRepository;

import app.logging.EventReporter;
import app.util4.UiHelper;

class UploadReceiptClickListener implements View.OnClickListener {

    final UploadReceiptActivity activity;

    UploadReceiptClickListener(UploadReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                activity.onBackPressed();
                break;
            case R.id.commit_receipt:
                // A null or empty picFiles list stops the commit with an alert, before any event
                // is reported or any network work starts.
                if (activity.picFiles == null || activity.picFiles.size() == 0) {
                    UiHelper.showSimpleAlert(activity.getString(R.string.please_select_pic_first), activity);
                    return;
                }
                // 打点
                EventReporter.createEventBuilder()
                        .module("upload_receipt").tap().element("submit").report();
                activity.showProgressWithMessage(activity.getString(R.string.upload_receipt_message));
                ReceiptRepository.requestLocation(activity,
                        new UploadReceiptLocationCallback(this));
                break;
            default:
                break;
        }
    }
}
