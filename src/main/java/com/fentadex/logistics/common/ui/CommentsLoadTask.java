/*
 * Refreshes the stored comments for the user in ViewCommentHistoryActivity.currentUserId. The
 * whole fetch and table write run in doBackgroundJob, off the main thread; doPostJob only rethrows
 * a background exception, and dealUnhandledException shows nothing.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.ContentResolver;

import com.fentadex.logistics.model.CarrierDeal;
import com.google.gson.JsonObject;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import org.json.JSONObject;

/**
 * Fetches the comments on the carrier's deals and replaces the carrier's rows of the deal table;
 * the history list's loader sees the change and shows them.
 */
class CommentsLoadTask extends PostGetTask<OldAppApi.ListResponse> {
    final ViewCommentHistoryActivity.CommentHistoryFragment owner;

    CommentsLoadTask(ViewCommentHistoryActivity.CommentHistoryFragment owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected OldAppApi.ListResponse doBackgroundJob() throws Exception {
        // The id is read from a static field when the job runs, not when the task is built.
        long carrierId = ViewCommentHistoryActivity.currentUserId;
        OldAppApi.ListResponse response = ServiceManager.getService(OldAppApi.class)
                .comments(new OldAppApi.UserRequest(carrierId)).execute().body();
        // Old rows are deleted only after a successful answer with a list, so a failed fetch keeps
        // the previous comments, while an empty list clears them.
        if (response != null && response.isSuccess() && response.list != null) {
            ContentResolver resolver = getContext().getContentResolver();
            resolver.delete(CarrierDeal.CONTENT_URI, CarrierDeal.CARRIER_ID_COLUMN + "=?",
                    new String[]{String.valueOf(carrierId)});
            for (JsonObject deal : response.list) {
                // Each deal is stored with carrierId so the next delete finds it again.
                resolver.insert(CarrierDeal.CONTENT_URI,
                        new CarrierDeal(new JSONObject(deal.toString()), carrierId).toContentValues());
            }
        }
        return response;
    }

    @Override
    protected void doPostJob(Exception e, OldAppApi.ListResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
