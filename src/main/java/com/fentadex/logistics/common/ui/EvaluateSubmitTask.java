/*
 * Posts an EvaluateRequest built from the activity's order id and score and the text given at
 * construction. On success it mirrors the score and text into the order's row through the content
 * resolver, and all of this happens inside the background job.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.ContentValues;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.DealInfoItem;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Sends the score and words on the order's other party; once taken, the stored order keeps them
 * (the consignor's score and comment) and the screen closes with RESULT_OK.
 */
class EvaluateSubmitTask extends SubmitAndCloseTask {
    final EvaluateActivity owner;
    /**
     * Captured at construction, so later edits to the text box do not reach this request.
     */
    private final String text;

    EvaluateSubmitTask(EvaluateActivity owner, Activity activity, String text) {
        // The loading tip and progress dialog are on, and a failed call shows evaluate_fail as a
        // toast.
        super(activity, R.string.loading, R.string.evaluate_fail, true, true, R.string.evaluate_success, R.string.evaluate_fail);
        this.owner = owner;
        this.text = text;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        BaseResponse response = ServiceManager.getService(OldAppApi.class)
                .evaluate(new OldAppApi.EvaluateRequest(owner.orderId, owner.score, text)).execute().body();
        // The local row is touched only after the server accepts, so a refused or empty reply
        // leaves the stored data as it was.
        if (response != null && response.isSuccess()) {
            ContentValues values = new ContentValues();
            values.put(DealInfoItem.scoreCargoColumn, owner.score);
            values.put(DealInfoItem.commentCargoColumn, text);
            // Matches rows on order id; if no row has that id, the update changes nothing.
            owner.getContentResolver().update(DealInfoItem.contentUri, values, DealInfoItem.orderIdColumn + "=?",
                    new String[]{String.valueOf(owner.orderId)});
        }
        return response;
    }
}
