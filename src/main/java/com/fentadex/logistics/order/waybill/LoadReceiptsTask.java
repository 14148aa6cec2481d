/*
 * Loads a waybill's receipt list as a RequestExecutor task. call() fetches the list through
 * ReceiptRepository, and onSuccess casts the result to ReceiptResp, runs the base success handling
 * and posts it on the EventBus. The presenter's ReceiptResp subscriber picks it up there.
 */
package com.fentadex.logistics.order.waybill;

import com.fentadex.logistics.common.utils.event.EventBus;

import app.asynctask.RequestExecutor;

final class LoadReceiptsTask extends RequestExecutor.SimpleCallback {
    final long waybillId;

    LoadReceiptsTask(long waybillId) {
        this.waybillId = waybillId;
    }

    @Override
    public void onSuccess(Object result) throws Exception {
        dispatchReceipts((ReceiptResp) result);
    }

    @Override
    public Object call() throws Exception {
        return loadReceipts();
    }

    public ReceiptResp loadReceipts() throws Exception {
        return ReceiptRepository.loadReceipts(waybillId);
    }

    public void dispatchReceipts(ReceiptResp result) throws Exception {
        super.onSuccess(result);
        EventBus.getInstance().post(result);
    }
}
