/*
 * Photo-picker callback for OrderListFragment. It sends the picked photos and the item's waybill,
 * order and cargo ids to UploadReceiptActivity, started from that fragment with request code 1.
 */
package com.fentadex.logistics.order.orderlist;

import android.content.Intent;

import app.photo.PhotoPicker;
import com.fentadex.commonbusiness.order.OrderListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ReceiptPicsListener implements PhotoPicker.Callback {
    final OrderListFragment fragment;
    final OrderListItem item;

    ReceiptPicsListener(OrderListFragment fragment, OrderListItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onPicked(int num, List<? extends File> photos) {
        // The photos are copied into an ArrayList because createIntent requires that type to put
        // the list into the intent.
        ArrayList<File> pictures = new ArrayList<>(photos);
        Intent intent;
        intent = UploadReceiptActivity.createIntent(fragment.getActivity(), item.waybillId,
                item.orderId, item.cargoId, pictures, ShowReceiptActivity.MAX_RECEIPTS);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    public void onStart() {
    }
}
