/*
 * PostGetTask for ViewOrderFullInfoActivity. The background step builds an OrderAssignRequest from
 * the owner's orderId and the order's driver fee, and executes it as a blocking call. doPostJob
 * rethrows an exception from that step, and on a reply either opens pay or shows the server's
 * message. dealUnhandledException shows the fixed pay-failure toast.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.fentadex.logistics.pay.PayServiceProvider;
import com.fentadex.logistics.pay.http.OrderInfoResponse;
import com.fentadex.logistics.pay.http.PayRequests;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

/**
 * Hands the order's deposit to payment again (orderassigntopay); once the server has taken it,
 * the pay screen opens. A refusal shows the server's message.
 */
class PayInfoTask extends PostGetTask<OrderInfoResponse> {
    final ViewOrderFullInfoActivity owner;

    PayInfoTask(ViewOrderFullInfoActivity owner, Activity activity) {
        // The flags follow the order PayTask's constructor names: show fail toast, show progress,
        // no finish sound.
        super(activity, R.string.loading, R.string.pay_info_fail, true, true, false);
        this.owner = owner;
    }

    @Override
    protected OrderInfoResponse doBackgroundJob() throws Exception {
        PayRequests.OrderAssignRequest request = new PayRequests.OrderAssignRequest();
        request.orderId = owner.orderId;
        // This sends the order's driver fee, whereas PayTask sends the order's money.
        request.total = owner.order.getDriverFee();
        return PayServiceProvider.getPayService().assignOrderToPay(request).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, OrderInfoResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // A null body matches neither branch, so nothing is shown.
        if (response != null && response.isSuccess()) {
            owner.navigateToPay();
        } else if (response != null) {
            Toast.makeText(owner, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        Toast.makeText(owner, R.string.pay_info_fail, Toast.LENGTH_SHORT).show();
    }
}
