/*
 * Receives the reply to the called-status upload. Each id in the returned list has its local
 * record set to the default type through CallLogHelper, and then the activity's loader is
 * restarted under the same hashCode id, so the list reloads. A null or empty list changes nothing.
 */
package com.fentadex.logistics.calllog;

import api.model.ListResponse;
import network.ApiCallBack;

class CallLogSyncCallback extends ApiCallBack<ListResponse<String>> {

    final CallLogActivity activity;

    CallLogSyncCallback(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(ListResponse<String> response) {
        handleSyncResult(response);
    }

    protected void handleSyncResult(ListResponse<String> response) {
        super.onSuccessResponse(response);
        if (response.list == null || response.list.size() <= 0) {
            return;
        }
        for (String id : response.list) {
            CallLogHelper.markLogAsRead(activity.getApplicationContext(), id);
        }
        activity.getSupportLoaderManager().restartLoader(activity.loaderCallbacks.hashCode(), null, activity.loaderCallbacks);
    }
}
