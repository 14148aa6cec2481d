package com.fentadex.logistics.comment;

import android.content.Context;
import android.text.TextUtils;

import com.fentadex.commonbusiness.points.SavePointResponse;
import com.lorvonix.lib.network.core.Call;

import network.ApiCallBack;
import api.model.InfoResponse;

/**
 * Handles the points-saving reply chained by CommentSubmitCallback and ends the submit flow.
 * onComplete hides the progress indicator. Success shows the returned points text in a dialog when
 * present, and the plain result otherwise. Failure also shows the plain result, because the
 * comment was already submitted before this request.
 */
class PointsRewardCallback extends ApiCallBack {
    final CommentSubmitCallback parent;

    PointsRewardCallback(CommentSubmitCallback commentSubmitCallback, Context context) {
        super(context);
        this.parent = commentSubmitCallback;
    }

    @Override
    protected void onSuccessResponse(Object paramObject) {
        onPointsSuccess((InfoResponse) paramObject);
    }

    @Override
    protected void onComplete() {
        // Progress is hidden here, after the base completion handling.
        super.onComplete();
        // 结束loading
        parent.activity.hideProgress();
    }

    protected void onPointsSuccess(InfoResponse<SavePointResponse> infoResponseSavePointResponse) {
        // The base success handling runs before the result is shown.
        super.onSuccessResponse(infoResponseSavePointResponse);
        // 有积分文案时显示文案，否则显示普通结果
        if (infoResponseSavePointResponse.info != null
                && !TextUtils.isEmpty(infoResponseSavePointResponse.info.pointText)) {
            parent.activity.showResult(infoResponseSavePointResponse.info.pointText);
        } else {
            // 显示结果
            parent.activity.showResult(null);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Reached only after the comment succeeded, so showing the plain success result still
        // applies.
        super.onFailure(call, t);
        // 显示结果
        parent.activity.showResult(null);
    }
}
