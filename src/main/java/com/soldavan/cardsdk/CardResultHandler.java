/*
 * Callback contract between a card reader and its listener: readiness, data and busy state, reset
 * and close, plus success, failure and error events.
 */
package com.soldavan.cardsdk;

/**
 * Results arrive as untyped Object, so both sides must agree on the concrete types.
 */
public interface CardResultHandler {
    void onReadSuccess(Object info);

    boolean isReady();

    Object getData();

    void close();

    void reset();

    void setBusy(boolean mBusy);

    void onReadFailure(Object result);

    /**
     * @param errorCode error code
     * @param message   prompt of error
     */
    void onError(int errorCode, String message);

    void onSuccess(Object info);
}
