package com.garvimex.mobile.etcsdk.activity;

import app.callback.StringResultCallback;
import app.util.CommonUtils;

/** Result of the base-data request a read screen makes when it opens; only logged. */
class ProtocolClickListener implements StringResultCallback {
    final BaseReadEtc owner;

    ProtocolClickListener(BaseReadEtc owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result) {
        CommonUtils.logInfo(result);
    }

    @Override
    public void onFailure(String error) {
        CommonUtils.logInfo(error);
    }
}
