/*
 * Network callback for an order-detail request. It casts the success reply to OrderDetailModel,
 * stores it on the activity as orderModel and binds it to the page. When the request completes it
 * hides the activity's progress. Both steps first check isActive, so a reply that arrives after
 * the page has gone touches no views.
 */
package com.fentadex.logistics.order;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

class OrderDetailCallBack extends YMMCallBack{
    final OrderDetailActivity activity;

    OrderDetailCallBack(OrderDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        handleDetail((OrderDetailModel) response);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        if (activity.isActive()) {
            activity.hideProgress();
        }
    }

    /**
     * orderModel is set before bindOrder, so listeners created during binding, like
     * ProtocolClickListener, see the loaded model.
     */
    protected void handleDetail(OrderDetailModel model) {
        if (activity.isActive()) {
            activity.orderModel = model;
            activity.bindOrder(model);
        }
    }
}
