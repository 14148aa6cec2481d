/*
 * Deletes a waybill's receipt pictures as a RequestExecutor task. call() sends the request through
 * ReceiptRepository, and onSuccess casts the reply, runs the base success handling and posts the
 * reply on the EventBus. The posted UploadReceiptResponse is the same type an upload produces, so
 * WaybillNotePresenter tells the two apart itself.
 */
package com.fentadex.logistics.order.waybill;

import com.fentadex.logistics.common.utils.event.EventBus;

import java.util.List;

import app.asynctask.RequestExecutor;

final class DeleteReceiptsTask extends RequestExecutor.SimpleCallback {
    final long waybillId;
    final List picFileIds;

    DeleteReceiptsTask(long waybillId, List picFileIds) {
        this.waybillId = waybillId;
        this.picFileIds = picFileIds;
    }

    @Override
    public void onSuccess(Object result) throws Exception {
        dispatchDeleteResult((UploadReceiptResponse) result);
    }

    @Override
    public Object call() throws Exception {
        return deletePics();
    }

    public UploadReceiptResponse deletePics() throws Exception {
        return ReceiptRepository.deleteReceipts(waybillId, picFileIds);
    }

    public void dispatchDeleteResult(UploadReceiptResponse result) throws Exception {
        super.onSuccess(result);
        EventBus.getInstance().post(result);
    }
}
