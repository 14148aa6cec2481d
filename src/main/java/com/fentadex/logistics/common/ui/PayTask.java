/*
 * Background task for ViewCompanyOrderInfoActivity. It assigns the company order's money to
 * payment with a blocking call. On success it stores a PayOrder in OrderManager before starting
 * PayActivity, so the pay screen finds the order there. The caller supplies the loading and fail
 * texts and the three flags. doPostJob rethrows a call exception, and dealUnhandledException shows
 * the fixed pay-failure toast.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.Intent;

import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.PayActivity;
import com.fentadex.logistics.pay.PayServiceProvider;
import com.fentadex.logistics.pay.http.OrderInfoResponse;
import com.fentadex.logistics.pay.http.PayRequests;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

import model.PayOrder;
import order.OrderManager;
import util.ServiceCenterCaller;

/**
 * Pays the unpaid company order: hands its amount to payment (orderassigntopay) and, once taken,
 * opens the pay screen on it (pay_type 1, the order kept in OrderManager). A refusal shows the
 * server's message.
 */
class PayTask extends PostGetTask<OrderInfoResponse> {
    final ViewCompanyOrderInfoActivity owner;

    PayTask(ViewCompanyOrderInfoActivity owner, Activity activity, int loadingTip, int failTip,
            boolean flagShowFailToast, boolean flagShowProgress, boolean flagPlayFinishSound) {
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, flagPlayFinishSound);
        this.owner = owner;
    }

    @Override
    protected OrderInfoResponse doBackgroundJob() throws Exception {
        PayRequests.OrderAssignRequest request = new PayRequests.OrderAssignRequest();
        request.orderId = owner.orderId;
        // The cast drops any fraction: a money of 150.8 sends a total of 150, while the PayOrder
        // below keeps the full value.
        request.total = (int) owner.order.getMoney();
        return PayServiceProvider.getPayService().assignOrderToPay(request).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, OrderInfoResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response != null && response.isSuccess()) {
            // The order is stored before PayActivity starts; the two zero arguments fill PayOrder
            // fields for which this order passes no value.
            OrderManager.setWarrantOrder(new PayOrder(owner.orderId, owner.order.getCompanyName(),
                    owner.order.getCompanyContact(), owner.order.getTelephone(), 0, 0L, owner.order.getMoney()));
            Intent intent = new Intent(owner, PayActivity.class);
            intent.putExtra("pay_type", 1);
            owner.startActivity(intent);
        } else if (response != null) {
            // A null body matches neither branch, so nothing is shown.
            ServiceCenterCaller.showToast(response.getErrorMsg(), owner);
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        ServiceCenterCaller.showToast(R.string.pay_info_fail, owner);
    }
}
