/*
 * Shows a card-read result in BaseReadEtc's dialog, skipping an empty string.
 */
package com.garvimex.mobile.etcsdk.activity;

import app.callback.ResultCallback;

class EtcReadCallback implements ResultCallback {
    final BaseReadEtc owner;

    EtcReadCallback(BaseReadEtc baseReadEtc) {
        this.owner = baseReadEtc;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String. A null result passes this check and reaches showDialog.
        if (!"".equals((String) result)) {
            this.owner.showDialog((String) result);
        }
    }

    @Override
    public void onFailure(String str) {
    }
}
