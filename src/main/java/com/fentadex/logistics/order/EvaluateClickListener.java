/*
 * Click handler for evaluating an order. It logs an "evaluate" event, then opens the comment page
 * for the model's orderId through CommentApi. It passes
 * OrderDetailActivity.REQUEST_CODE_UPDATE_ORDER as the request code.
 */
package com.fentadex.logistics.order;

import android.view.View;

import com.fentadex.logistics.comment.CommentApi;

class EvaluateClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final OrderDetailModel model;

    EvaluateClickListener(OrderDetailActivity activity, OrderDetailModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("evaluate");
        CommentApi.openCommentPageWithLoading(activity.self(),
                model.orderId,
                OrderDetailActivity.REQUEST_CODE_UPDATE_ORDER);
    }
}
