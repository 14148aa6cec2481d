/*
 * Handles the comment-submission reply for CommentActivity. On success with points enabled, it
 * chains a points request, and PointsRewardCallback ends the flow, including hiding progress.
 * Otherwise it hides progress and shows the plain result. On failure it hides progress after the
 * base handling, leaving the screen open for another try.
 */
package com.fentadex.logistics.comment;

import android.content.Context;

import com.fentadex.commonbusiness.points.PointsRequests;
import com.fentadex.commonbusiness.points.PointsTextHelper;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class CommentSubmitCallback extends YMMCallBack {
    final CommentActivity activity;

    CommentSubmitCallback(CommentActivity commentActivity, Context context) {
        super(context);
        this.activity = commentActivity;
    }

    @Override
    protected void onSuccessResponse(Object paramObject) {
        onCommentSuccess((BaseResponse) paramObject);
    }

    protected void onCommentSuccess(BaseResponse responseResultProto) {
        // When the activity is no longer active, nothing further happens, including hiding
        // progress.
        if (!activity.isActive())
            return;

        if (PointsTextHelper.isPointsEnabled()) {
            // Passes 30 and the order id. The progress indicator stays up until the points
            // callback completes.
            PointsRequests.savePointsForOrder(30, activity.orderId)
                    .enqueue(new PointsRewardCallback(this, activity.self()));
        } else {
            // 结束loading
            activity.hideProgress();
            // 显示结果
            activity.showResult(null);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        // 结束loading
        activity.hideProgress();
    }


}
