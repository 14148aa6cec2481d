/*
 * Handles the points-text reply for a PointsTextView. A non-empty pointText is parsed as HTML and
 * shown, while an empty reply or a failure hides the view, unless show() has already made it
 * visible.
 */
package com.fentadex.commonbusiness.points.div;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.commonbusiness.points.PointsTextResponse;
import com.lorvonix.lib.network.core.Call;

import callback.StatusDialogCallback;
import api.model.InfoResponse;

class PointsTextViewCallback extends StatusDialogCallback {
    final PointsTextView view;

    PointsTextViewCallback(PointsTextView view, Context context) {
        super(context);
        this.view = view;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        bindResponse((InfoResponse<PointsTextResponse>) response);
    }

    protected void bindResponse(InfoResponse<PointsTextResponse> response) {
        // The base StatusDialogCallback handling runs before the view is touched.
        super.onSuccessResponse(response);
        if (response.info != null && !TextUtils.isEmpty(response.info.pointText)) {
            view.setVisibility(View.VISIBLE);
            view.setText(Html.fromHtml(response.info.pointText));
        } else {
            // Checking shown stops a view that the host made visible with show() from being hidden
            // when the reply has no text.
            if (!view.shown) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        super.onFailure(call, error);
        if (!view.shown) {
            view.setVisibility(View.GONE);
        }
    }
}
