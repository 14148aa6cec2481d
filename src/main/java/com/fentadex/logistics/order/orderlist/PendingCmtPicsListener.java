/*
 * Photo-picker callback for the pending-evaluation list. It hands the picked photos and the item's
 * waybill, order and cargo ids to UploadReceiptActivity, started from the host fragment with
 * request code 1.
 */
package com.fentadex.logistics.order.orderlist;

import android.content.Intent;

import app.photo.PhotoPicker;
import com.fentadex.commonbusiness.order.OrderListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PendingCmtPicsListener implements PhotoPicker.Callback {
    final PendingCmtListActivity.PendingCmtFragment host;
    final OrderListItem item;

    PendingCmtPicsListener(PendingCmtListActivity.PendingCmtFragment host, OrderListItem item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPicked(int num, List<? extends File> photos) {
        Intent intent;
        // The photos are copied into an ArrayList because createIntent takes one and stores it as
        // an intent extra.
        intent = UploadReceiptActivity.createIntent(host.getActivity(), item.waybillId,
                item.orderId, item.cargoId, new ArrayList<>(photos), ShowReceiptActivity.MAX_RECEIPTS);
        host.startActivityForResult(intent, 1);
    }
}
