/*
 * Receives the result of an upload that was sent with a location fix. It passes the result to the
 * upload activity's handleUploadResult, reaching the activity through the location callback and
 * its click listener.
 */
package com.fentadex.logistics.order.orderlist;

import com.fentadex.logistics.order.waybill.ReceiptRepository;
import com.fentadex.logistics.order.waybill.UploadReceiptResponse;

class UploadReceiptResultCallback implements ReceiptRepository.UploadResultCallback {

    final UploadReceiptLocationCallback parent;

    UploadReceiptResultCallback(UploadReceiptLocationCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(UploadReceiptResponse response) {
        parent.parent.activity.handleUploadResult(response);
    }
}
