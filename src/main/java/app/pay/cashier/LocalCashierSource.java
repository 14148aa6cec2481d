/*
 * Serves the cash desk from the channel cache instead of the network, calling onSuccess
 * synchronously inside load.
 */
package app.pay.cashier;

import android.content.Context;

import app.evrolix.ResultCallback;

import app.pay.response.CashDeskResponse;
import app.pay.util.ChannelCache;

/**
 * 使用缓存渲染收银台
 */
public class LocalCashierSource implements CashierSource {
    private Context context;

    public static LocalCashierSource create(Context context) {
        return new LocalCashierSource(context);
    }

    public LocalCashierSource(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void load(ResultCallback<CashDeskResponse> callback) {
        // Must come before load, so that ChannelCache has in-memory defaults to fall back on when
        // the file is missing or unreadable.
        ChannelCache.initDefaults(context);     //确保默认缓存
        CashDeskResponse response = new CashDeskResponse();
        response.setCashDesk(ChannelCache.load(context));
        callback.onSuccess(response);
    }
}
