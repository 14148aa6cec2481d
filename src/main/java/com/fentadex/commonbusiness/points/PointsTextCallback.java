/*
 * Network callback that, on a successful points-text reply, puts the returned text in front of
 * whatever its TextView already shows, after the StatusDialogCallback base has handled the reply.
 */
package com.fentadex.commonbusiness.points;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import callback.StatusDialogCallback;
import api.model.InfoResponse;

final class PointsTextCallback extends StatusDialogCallback {
    final TextView textView;

    PointsTextCallback(Context context, TextView textView) {
        super(context);
        this.textView = textView;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        prependPointText((InfoResponse<PointsTextResponse>) response);
    }

    protected void prependPointText(InfoResponse<PointsTextResponse> response) {
        super.onSuccessResponse(response);
        // The text is changed only when info exists and pointText is non-empty, so an empty reply
        // leaves the view as it was.
        if (response.info != null && !TextUtils.isEmpty(response.info.pointText)) {
            textView.setText(String.format("%s%s", response.info.pointText, textView.getText().toString()));
        }
    }
}
