/*
 * Receives the result of an upload that was sent without a location fix. It passes that result to
 * the upload activity's handleUploadResult, reaching the activity through the location callback's
 * click listener.
 */
package com.fentadex.logistics.order.orderlist;

import com.fentadex.logistics.order.waybill.ReceiptRepository;
import com.fentadex.logistics.order.waybill.UploadReceiptResponse;

class UploadReceiptFallbackCallback implements ReceiptRepository.UploadResultCallback {

    final UploadReceiptLocationCallback parent;

    UploadReceiptFallbackCallback(UploadReceiptLocationCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(UploadReceiptResponse response) {
        parent.parent.activity.handleUploadResult(response);
    }
}
