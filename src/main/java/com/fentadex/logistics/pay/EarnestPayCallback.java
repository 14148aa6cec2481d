/*
 * Handles the reply to the assign-order request sent by PayEarnestPresenter.createEarnestOrder. On
 * success it broadcasts the new order id as an OrderIdEvent. It then starts the CashDesk payment
 * with the order converted by toOrderInfo and with the cancel hint from the presenter's
 * buildShareInfo. Both the response path and the failure path hide the view's progress first.
 */
package com.fentadex.logistics.pay;

import android.app.Activity;
import android.content.Context;

import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.pay.http.OrderInfoResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.util.StringUtil;

import app.cashdesk.CashDesk;

class EarnestPayCallback extends YMMCallBack {

    final PayEarnestPresenter presenter;
    final Activity activity;


    EarnestPayCallback(PayEarnestPresenter presenter, Context context, Activity activity) {
        super(context);
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object res) {
        OrderInfoResponse resp = (OrderInfoResponse) res;
        handleOrderCreated(resp);
    }


    @Override
    public void onResponse(Call call, Response res) {
        presenter.view.hideProgress();
        super.onResponse(call, res);
    }

    protected void handleOrderCreated(OrderInfoResponse resp) {
        // The order id arrives as a string and is converted with StringUtil.toLong, then posted
        // before the cashier starts.
        EventBus.getInstance().post(
                new OrderIdEvent(StringUtil.toLong(resp.info.getOrderId()))
        );
        // buildShareInfo reads the coupon selection as it stands when the reply arrives, not as it
        // was when the request was sent.
        CashDesk.startPay(activity, resp.info.toOrderInfo(), presenter.buildShareInfo());
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        presenter.view.hideProgress();
        super.onFailure(call, t);
    }
}
