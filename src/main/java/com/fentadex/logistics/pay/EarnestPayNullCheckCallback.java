/*
 * Handles the place-order request sent by createEarnestOrderAgain, with the same success handling
 * as EarnestPayCallback and one difference. A null response, or a response without info, is
 * dropped silently, so no OrderIdEvent is posted and the cashier never opens. Progress is still
 * hidden on every response and failure, because that work happens in onResponse and onFailure
 * rather than in the success path.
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

class EarnestPayNullCheckCallback extends YMMCallBack {
    final PayEarnestPresenter presenter;
    final Activity activity;

    EarnestPayNullCheckCallback(PayEarnestPresenter presenter, Context context,
                                Activity activity) {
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
        // With no body or info there is no order id to post and no order to pay, so the method
        // stops here and only the progress hiding has taken effect.
        if (resp == null || resp.info == null) {
            return;
        }
        EventBus.getInstance().post(
                new OrderIdEvent(StringUtil.toLong(resp.info.getOrderId()))
        );
        CashDesk.startPay(activity, resp.info.toOrderInfo(), presenter.buildShareInfo());
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        presenter.view.hideProgress();
        super.onFailure(call, t);
    }
}
