/*
 * Photo picker callback that takes both the activity to start from and the order's waybill id,
 * order id and cargo id from the given OrderDetailActivity.OrderActionClickListener. onPicked
 * builds the upload screen's intent and starts it for a result in that activity; onStart does
 * nothing.
 */
package com.fentadex.logistics.order;

import android.content.Intent;

import app.photo.PhotoPicker;

import com.fentadex.logistics.order.orderlist.ShowReceiptActivity;
import com.fentadex.logistics.order.orderlist.UploadReceiptActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picker callback that hands the chosen photos for the listener's order to the receipt upload
 * screen, allowing up to 5.
 */
class ReceiptUploadCallback implements PhotoPicker.Callback {
  final OrderDetailActivity.OrderActionClickListener orderActionListener;

  ReceiptUploadCallback(OrderDetailActivity.OrderActionClickListener listener) {
    this.orderActionListener = listener;
  }

  @Override
  public void onPicked(int i, List<? extends File> photos) {
    // Copied into an ArrayList, the list type the upload intent builder is given here.
    ArrayList<File> list = new ArrayList<File>(photos);
    // ShowReceiptActivity.MAX_RECEIPTS is passed as the cap, so the upload screen and the receipt
    // screen share one limit.
    Intent intent = UploadReceiptActivity.createIntent(this.orderActionListener.activity,
            this.orderActionListener.orderModel.waybillId, this.orderActionListener.orderModel.orderId,
            this.orderActionListener.orderModel.getCargoId(), list, ShowReceiptActivity.MAX_RECEIPTS);
    // Request code 1 is also the code ShowReceiptActivity uses for upload results.
    this.orderActionListener.activity.startActivityForResult(intent, OrderDetailActivity.REQUEST_CODE_DEFAULT);
  }

  @Override
  public void onStart() {

  }
}
