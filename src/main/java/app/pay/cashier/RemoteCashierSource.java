/*
 * Fetches the cash desk over the network for the order given to setOrderInfo, and
 * CashierResponseCallback caches and forwards the result.
 */
package app.pay.cashier;

import android.content.Context;

import com.fentadex.logistics.lib_payment.model.OrderInfo;

import app.evrolix.ResultCallback;

import app.pay.api.PaymentApi;
import app.pay.response.CashDeskResponse;

/**
 * 通过网络拉取收银台
 */
public class RemoteCashierSource implements CashierSource {
    /**
     * Package-visible so CashierResponseCallback can use it when saving to ChannelCache.
     */
    Context context;
    private OrderInfo orderInfo;

    public static RemoteCashierSource create(Context context) {
        return new RemoteCashierSource(context);
    }

    public RemoteCashierSource(Context context) {
        this.context = context;
    }

    /**
     * Must be set before load, because fetchCashDesk reads bizType and orderNo from it.
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public void load(ResultCallback<CashDeskResponse> callback) {
        PaymentApi.fetchCashDesk(orderInfo).enqueue(new CashierResponseCallback(this, context, callback));
    }
}
