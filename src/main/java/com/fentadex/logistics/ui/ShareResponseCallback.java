/*
 * Handles the share-docs reply for ShareActivity: it hides the loading view, then either opens the
 * share panel with the returned share entries or shows the error and finishes the activity.
 */
package com.fentadex.logistics.ui;

import android.widget.Toast;

import com.fentadex.logistics.restful.share.ShareDocs;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.share.ShareInfo;
import com.lorvonix.lib.share.ShareManager;

import java.util.List;

class ShareResponseCallback implements Callback<ShareDocs.ShareDocsResponse> {
    final ShareActivity activity;

    ShareResponseCallback(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void onResponse(Call<ShareDocs.ShareDocsResponse> call, Response<ShareDocs.ShareDocsResponse> response) {
        this.activity.loadingView.hide();
        // Three exits finish the activity: an HTTP failure shows response.message, a body whose
        // isSuccess is false shows its error text, and an empty share list finishes silently.
        if (!response.isSuccessful()) {
            Toast.makeText(activity, response.message(), 0).show();
            activity.finish();
        } else if (!response.body().isSuccess()) {
            Toast.makeText(activity, response.body().getErrorMsg(), 0).show();
            activity.finish();
        } else {
            List<ShareInfo> shareInfoList = response.body().getShareInfoList();
            if (shareInfoList.size() == 0) {
                activity.finish();
            } else {
                ShareManager.getInstance().share(activity, shareInfoList, activity.shareCallback);
            }
        }
    }

    @Override
    public void onFailure(Call<ShareDocs.ShareDocsResponse> call, Throwable t) {
        this.activity.loadingView.hide();
        // Network failures go to the common ExceptionHandler before the activity closes.
        ExceptionHandler.create(activity).handle(t);
        activity.finish();
    }
}
