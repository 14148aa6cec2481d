/*
 * Callbacks the presenter uses to show receipts and to report delete or save success. The progress
 * calls come from VisibilityListener.
 */
package com.fentadex.logistics.order.waybill;

import app.ui.callback.VisibilityListener;

public interface ReceiptListView extends VisibilityListener {
    void showReceipts(ReceiptResp receipts);
    void onReceiptsDeleted();
    void onOperationSuccess();
}
