/*
 * Continues a waybill note after the location request. It posts the note for the stored waybill
 * and status with whatever location came back, and the repository sends a null location as 0, 0
 * and an empty address.
 */
package com.fentadex.logistics.order.waybill;

import com.fentadex.logistics.lbs.LocationInfo;

class PostNoteLocationCallback implements ReceiptRepository.LocationCallback {

    final WaybillNotePresenter presenter;
    final long waybillId;
    final int status;

    PostNoteLocationCallback(WaybillNotePresenter presenter, long waybillId, int status) {
        this.presenter = presenter;
        this.waybillId = waybillId;
        this.status = status;
    }

    @Override
    public void onLocation(LocationInfo locationInfo) {
        ReceiptRepository.postWaybillNoteAsync(presenter.context,
                waybillId, status, locationInfo);
    }
}
