/*
 * Runs the Alipay PayTask with the signed order string away from the UI thread. It posts the
 * result string to WalletPaySelect.callbackHandler as a message with what = 1, which that handler
 * must recognise.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    final AlipayOrderCallback owner;
    private final String payInfo;

    AlipayPayRunnable(AlipayOrderCallback alipayOrderCallback, String payInfo) {
        this.owner = alipayOrderCallback;
        this.payInfo = payInfo;
    }

    public void run() {
        String pay = new PayTask(WalletPaySelect.activity).pay(this.payInfo);
        Message message = new Message();
        message.what = 1;
        message.obj = pay;
        // A fresh Message is used; obtaining one from the handler would work the same way.
        this.owner.owner.callbackHandler.sendMessage(message);
    }
}
