package app.pay.cashier;

import app.evrolix.ResultCallback;

import app.pay.response.CashDeskResponse;

/**
 * 收银台拉起方式
 * @see LocalCashierSource
 * @see RemoteCashierSource
 */
public interface CashierSource {
    /**
     * Delivers the cash desk through the callback; the local source answers synchronously, the
     * remote one after the request completes.
     */
    void load(ResultCallback<CashDeskResponse> callback);
}
