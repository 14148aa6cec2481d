/*
 * Loads cashier data for an order remote-first. The remote source gets the order and a
 * FallbackCallback, which switches to the local source on error. If remoteSource is null,
 * fetchOrder does nothing and the callback is never called.
 */
package com.fentadex.logistics.lib_payment.model;

import android.content.Context;

import com.lorvonix.lib.util.logger.LogUtils;

import app.evrolix.ResultCallback;
import app.pay.cashier.LocalCashierSource;
import app.pay.cashier.RemoteCashierSource;
import app.pay.response.CashDeskResponse;

public class OrderRepository {

    /**
     * Package-private so FallbackCallback can read it.
     */
    LocalCashierSource localSource;
    private RemoteCashierSource remoteSource;

    public OrderRepository(Context context) {
        localSource = LocalCashierSource.create(context);
        remoteSource = RemoteCashierSource.create(context);
    }

    public void fetchOrder(OrderInfo order, ResultCallback<CashDeskResponse> callback) {
        if (remoteSource != null) {
            LogUtils.d("fetch remote");
            remoteSource.setOrderInfo(order);
            remoteSource.load(new FallbackCallback(this, callback));
        }
    }
}
