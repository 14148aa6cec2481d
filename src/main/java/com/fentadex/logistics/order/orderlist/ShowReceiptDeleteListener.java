/*
 * Handles the answer to the receipt list's delete dialog. OK reports a tap event and passes the
 * waybill and the ids collected by ShowReceiptClickListener to the presenter, which shows progress
 * itself. Cancel does nothing.
 */
package com.fentadex.logistics.order.orderlist;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;

import app.logging.EventReporter;

class ShowReceiptDeleteListener implements AlertDialogActivity.IResult {

    final ShowReceiptClickListener parent;

    ShowReceiptDeleteListener(ShowReceiptClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onOk() {
        // 打点
        EventReporter.createEventBuilder()
                .module("upload_receipt").tap().element("delete").report();

        parent.activity.notePresenter.deleteReceipts(parent.activity.waybillId, parent.activity.selectedIds);
    }

    @Override
    public void onCancel() {
    }

}
