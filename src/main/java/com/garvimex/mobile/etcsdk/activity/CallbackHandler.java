/*
 * Handles only message 1, and decides by a text match on the string form of msg.obj; a null obj
 * becomes "null" and counts as not paid.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.os.Handler;
import android.os.Message;

/** Result of the Alipay payment (message 1, the SDK's result string): status 9000 is paid, anything else is not. */
class CallbackHandler extends Handler {
    final WalletPaySelect owner;

    CallbackHandler(WalletPaySelect owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) return;
        String result = String.valueOf(msg.obj);
        if (result.contains("resultStatus={9000}")) {
            owner.showQueryingStatus("", "payed", 2);
        } else {
            owner.onPayCancelled();
        }
    }
}
