/*
 * Receives the result of a subscription delete request for SubscribeSettingActivity. On data it
 * reports RESULT_OK, shows a success toast and closes the screen; on completion it hides the
 * progress dialog.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Context;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleDataStream;

import app.model2.ApiResponse;
import app.util4.UiHelper;

class DeleteSubscribeStream extends SimpleDataStream {
    final SubscribeSettingActivity activity;

    DeleteSubscribeStream(SubscribeSettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPostData(Object data) {
        onDeleteSuccess((ApiResponse)data);
    }

    public void onDeleteSuccess(final ApiResponse r) {
        // The base SimpleDataStream handling runs before the screen is closed.
        super.onPostData(r);
        // The list screen that opened settings finishes itself when it sees RESULT_OK for its
        // request code.
        activity.setResult(SubscribeSettingActivity.RESULT_OK);
        UiHelper.showToast(activity.getBaseContext(), R.string.delete_success);
        activity.finish();
    }

    @Override
    public void onPostComplete() {
        activity.hideProgress();
    }
}
