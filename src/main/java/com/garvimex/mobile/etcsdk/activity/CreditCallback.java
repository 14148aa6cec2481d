/*
 * Callback for the load-record report sent from the write screen: the success value goes through
 * String.valueOf, so a null result logs as "null", and the error text is logged as is; nothing is
 * shown.
 */
package com.garvimex.mobile.etcsdk.activity;

import app.callback.ResultCallback;
import app.util.CommonUtils;

/** Reply to the load record the write screen reports; only logged. */
class CreditCallback implements ResultCallback {
    final EtcTranferInfoActivity owner;

    CreditCallback(EtcTranferInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        CommonUtils.logInfo(String.valueOf(result));
    }

    @Override
    public void onFailure(String error) {
        CommonUtils.logInfo(error);
    }
}
