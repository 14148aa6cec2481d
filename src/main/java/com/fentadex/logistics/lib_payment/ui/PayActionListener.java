/*
 * Callbacks through which a pay screen reports success, an error with a message, or a request to
 * retry.
 */
package com.fentadex.logistics.lib_payment.ui;

public interface PayActionListener {
    void onSuccess();

    void onError(String message);

    void onRetry();
}
