/*
 * No-op PayCallback that CallbackRegistry returns for unregistered ids; it keeps a reference to
 * that registry and ignores results.
 */
package app.evrolix;

import app.pay.response.PayResultResponse;

class DefaultPayCallback implements PayCallback {
    final CallbackRegistry owner;

    DefaultPayCallback(CallbackRegistry owner) {
        this.owner = owner;
    }

    @Override
    public void onPayResult(PayResultResponse data) {

    }
}
