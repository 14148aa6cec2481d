/*
 * Handles the points-text reply for a TagPointsDiv. A non-empty pointText is parsed as HTML into
 * the div's inner TextView and the div is shown; an empty reply or a failure always hides it.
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

class TagPointsCallback extends StatusDialogCallback {
    final TagPointsDiv tagDiv;

    TagPointsCallback(TagPointsDiv tagDiv, Context context) {
        super(context);
        this.tagDiv = tagDiv;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        bindResponse((InfoResponse<PointsTextResponse>) response);
    }

    protected void bindResponse(InfoResponse<PointsTextResponse> response) {
        super.onSuccessResponse(response);
        if (response.info != null && !TextUtils.isEmpty(response.info.pointText)) {
            tagDiv.setVisibility(View.VISIBLE);
            tagDiv.textView.setText(Html.fromHtml(response.info.pointText));
        } else {
            // Unlike the PointsTextView callbacks, there is no shown flag here, so any reply
            // without text hides the tag.
            tagDiv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        super.onFailure(call, error);
        // The base failure handling runs first, then the tag is hidden.
        tagDiv.setVisibility(View.GONE);
    }
}
