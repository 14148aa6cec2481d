/*
 * Posts a waybill note with its status and location as a RequestExecutor task. call() sends the
 * note through ReceiptRepository. onSuccess casts the reply to PostNoteResponse, runs the base
 * success handling and posts it on the EventBus for WaybillNotePresenter.
 */
package com.fentadex.logistics.order.waybill;

import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.lbs.LocationInfo;

import app.asynctask.RequestExecutor;

final class PostNoteTask extends RequestExecutor.SimpleCallback {
    final long waybillId;
    final int status;
    /**
     * This is null when the location request produced no fix.
     */
    final LocationInfo location;

    PostNoteTask(long waybillId, int status, LocationInfo location) {
        this.waybillId = waybillId;
        this.status = status;
        this.location = location;
    }

    @Override
    public void onSuccess(Object result) throws Exception {
        dispatchNoteResult((PostNoteResponse) result);
    }

    @Override
    public Object call() throws Exception {
        return postNote();
    }

    public PostNoteResponse postNote() throws Exception {
        return ReceiptRepository.postWaybillNote(waybillId, status, location);
    }

    public void dispatchNoteResult(PostNoteResponse result) throws Exception {
        super.onSuccess(result);
        EventBus.getInstance().post(result);
    }
}
