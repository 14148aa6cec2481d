/*
 * Continues a receipt upload after the location request ends. It reads the waybill, order and
 * cargo ids and the picture files from the upload activity, which it reaches through the click
 * listener.
 */
package com.fentadex.logistics.order.orderlist;

import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.order.waybill.ReceiptRepository;

class UploadReceiptLocationCallback implements
        ReceiptRepository.LocationCallback {
    final UploadReceiptClickListener parent;

    UploadReceiptLocationCallback(UploadReceiptClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLocation(LocationInfo info) {
        if (info != null) {
            ReceiptRepository.uploadReceiptFilesAsync(parent.activity, parent.activity.waybillId, parent.activity.orderId, parent.activity.cargoId,
                            parent.activity.picFiles,
                            info.getLatitude(), info.getLongitude(), info.getAddress(),
                            new UploadReceiptResultCallback(this));
        } else {
            // When there is no fix (info is null), the upload still goes ahead. It sends 0, 0 and
            // an empty address and uses the fallback result callback.
            ReceiptRepository.uploadReceiptFilesAsync(parent.activity, parent.activity.waybillId, parent.activity.orderId, parent.activity.cargoId,
                            parent.activity.picFiles,
                            0, 0, "",
                            new UploadReceiptFallbackCallback(this));
        }
    }
}
