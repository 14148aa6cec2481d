/*
 * Answers the delete confirmation from the receipt preview. On OK it reports a tap event, shows
 * progress and asks the presenter to delete the ids that ReceiptPreviewClickListener gathered for
 * the activity's waybill. Cancel does nothing, and selectedIds stay as they are.
 */
package com.fentadex.logistics.order.orderlist;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;

import app.logging.EventReporter;

class ReceiptPreviewDeleteListener implements AlertDialogActivity.IResult {

    final ReceiptPreviewClickListener parent;

    ReceiptPreviewDeleteListener(ReceiptPreviewClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onOk() {
        // 打点
        EventReporter.createEventBuilder()
                .module("upload_receipt").tap().element("delete").report();

        parent.activity.showProgress();
        parent.activity.notePresenter.deleteReceipts(parent.activity.waybillId, parent.activity.selectedIds);
    }

    @Override
    public void onCancel() {
    }

}
