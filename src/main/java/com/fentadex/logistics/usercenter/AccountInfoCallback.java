/*
 * Handles the charge-order details response. It stores the parsed order id on the activity and
 * passes the order to CashDesk.startPay to begin payment. Both the response and failure paths hide
 * the activity's progress indicator before the base class handles them.
 */
package com.fentadex.logistics.usercenter;

import android.content.Context;

import app.cashdesk.CashDesk;
import com.fentadex.logistics.pay.http.OrderInfoResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.util.StringUtil;

class AccountInfoCallback extends YMMCallBack<OrderInfoResponse> {
    final UserAccountActivity activity;

    AccountInfoCallback(UserAccountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(OrderInfoResponse resp) {
        handleOrderInfo(resp);
    }

    @Override
    public void onResponse(Call<OrderInfoResponse> call, Response<OrderInfoResponse> response) {
        // The indicator is hidden before super.onResponse, so it is cleared whichever success or
        // error path the base class takes.
        activity.hideProgress();
        super.onResponse(call, response);
    }

    protected void handleOrderInfo(OrderInfoResponse resp) {
        // The server sends the order id as a string, which StringUtil.toLong turns into the long
        // kept on the activity.
        activity.orderId = StringUtil.toLong(resp.info.getOrderId());
        CashDesk.startPay(activity.getSelf(), resp.info.toOrderInfo());
    }

    @Override
    public void onFailure(Call<OrderInfoResponse> call, Throwable t) {
        activity.hideProgress();
        super.onFailure(call, t);
    }
}
