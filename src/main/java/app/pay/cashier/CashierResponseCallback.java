/*
 * Adapts the network callback for a cash-desk fetch started by RemoteCashierSource. On success it
 * writes the channel groups to ChannelCache and then hands the response to the ResultCallback. On
 * failure it runs the base handling and then forwards the throwable.
 */
package app.pay.cashier;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

import app.evrolix.ResultCallback;

import app.pay.response.CashDeskResponse;
import app.pay.util.ChannelCache;

class CashierResponseCallback extends YMMCallBack {
    final RemoteCashierSource source;
    final ResultCallback callback;

    CashierResponseCallback(RemoteCashierSource source, Context context, ResultCallback callback) {
        super(context);
        this.source = source;
        this.callback = callback;
    }

    @Override
    protected void onSuccessResponse(Object object) {
        // The cast is unchecked, so this callback must only serve calls whose body is a
        // CashDeskResponse.
        deliver((CashDeskResponse) object);
    }

    protected void deliver(CashDeskResponse object) {
        if (object != null) {
            ChannelCache.save(source.context, object.getCashDesk());
        }
        callback.onSuccess(object);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        super.onFailure(call, throwable);
        callback.onError(throwable);
    }
}
