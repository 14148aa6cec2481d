/*
 * Completes an ETC authorization started by EtcSdkManager.authorize. It logs the response,
 * forwards it to the caller's listener and reports the outcome as a statistics event.
 */
package com.fentadex.logistics;

import com.lorvonix.lib.util.logger.LogUtils;

import app.etc.callback.HttpCallback;

final class AuthCallback implements HttpCallback {

    final String account;

    final AuthListener listener;

    AuthCallback(String account, AuthListener listener) {
        this.account = account;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String s) {
        LogUtils.d(s);
        // Remembering the phone lets a later authorize call for the same phone succeed at once
        // without the SDK; a failure leaves the remembered phone unchanged.
        EtcSdkManager.boundAccount = account;
        listener.onSuccess(s);
        EtcSdkManager.reportResult(EtcSdkManager.RESULT_SUCCESS, "");
    }

    @Override
    public void onFailure(String s) {
        LogUtils.e(s);
        listener.onFailure(s);
        EtcSdkManager.reportResult(EtcSdkManager.RESULT_FAILURE, s);
    }
}
