/*
 * Queries the order details for WalletPaySelect's seqNo by posting a JSON body to the order
 * details endpoint. OrderQueryCallback then chooses the next screen. If posting throws, the
 * exception is discarded.
 */
package com.garvimex.mobile.etcsdk.activity;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;

class OrderQueryRunnable implements Runnable {
    final WalletPaySelect owner;
    private final int position;
    private final String payParam;

    OrderQueryRunnable(WalletPaySelect walletPaySelect, int position, String payParam) {
        this.owner = walletPaySelect;
        this.position = position;
        this.payParam = payParam;
    }

    public void run() {
        // seqNo is read when run executes, not when the runnable is built.
        String jSONObject = PayJsonBuilder.toJsonObject(new String[][]{{"seqNo", owner.seqNo}}).toString();
        try {
            // No progress layout is passed. OrderQueryCallback hides WalletPaySelect's own
            // progressLayout instead.
            HttpHelper.postJson(WalletPaySelect.activity, jSONObject, new StringBuilder(String.valueOf
                    (ServerUrls.baseUrl)).append("/app/order/details/query").toString(), new OrderQueryCallback(this, WalletPaySelect.activity, null, this.position));
        } catch (ClientProtocolException e) {
        } catch (IOException e2) {
        }
    }
}
