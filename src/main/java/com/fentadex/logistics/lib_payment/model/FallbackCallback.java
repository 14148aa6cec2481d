/*
 * Wraps the caller's callback for a remote cashier load. Success passes through; on error it loads
 * the repository's localSource into the same callback instead of reporting the Throwable. With no
 * local source, nothing further is called.
 */
package com.fentadex.logistics.lib_payment.model;

import com.lorvonix.lib.util.logger.LogUtils;

import app.evrolix.ResultCallback;
import app.pay.response.CashDeskResponse;

class FallbackCallback implements ResultCallback<CashDeskResponse> {
    final OrderRepository repository;
    final ResultCallback callback;

    FallbackCallback(OrderRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CashDeskResponse result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(Throwable t) {
        LogUtils.d("fetch local");
        if (repository.localSource != null) {
            repository.localSource.load(callback);
        }
    }
}
