/*
 * Single-method callback that receives a payment result response and is looked up per request id
 * through CallbackRegistry.
 */
package app.evrolix;

import app.pay.response.PayResultResponse;

public interface PayCallback {

    void onPayResult(PayResultResponse data);
}
