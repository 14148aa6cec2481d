/*
 * SubmitAndCloseTask for RefundActivity. The background job posts the refund for owner.orderId.
 * Only when the reply succeeds does it rewrite the matching stored rows through the content
 * resolver, then returns the reply for the base class to report.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.ContentValues;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.DealInfoItem;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Refunds the order: once the server has taken it, the stored order reads refunded (status 2) and
 * the screen closes; a refusal shows the server's message.
 */
class RefundTask extends SubmitAndCloseTask {
    final RefundActivity owner;

    RefundTask(RefundActivity owner, Activity activity) {
        // The arguments are the loading and fail texts, two true flags, then the success and fail
        // texts.
        super(activity, R.string.loading, R.string.refund_fail, true, true, R.string.refund_success, R.string.refund_fail);
        this.owner = owner;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        BaseResponse response = ServiceManager.getService(OldAppApi.class)
                .refund(new OldAppApi.OrderRequest(owner.orderId)).execute().body();
        if (response != null && response.isSuccess()) {
            ContentValues values = new ContentValues();
            values.put(DealInfoItem.typeColumn, 2);
            // The update runs in the background step, only after success. It matches every row
            // whose order-id column equals orderId, which goes in as a selection argument rather
            // than being pasted into the SQL.
            owner.getContentResolver().update(DealInfoItem.contentUri, values, DealInfoItem.orderIdColumn + "=?",
                    new String[]{String.valueOf(owner.orderId)});
        }
        return response;
    }
}
