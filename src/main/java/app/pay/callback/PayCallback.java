/*
 * Completion listener with a finish signal and an integer error code.
 */
package app.pay.callback;

public interface PayCallback {
    void onFinish();

    void onError(int code);
}
