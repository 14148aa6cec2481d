/*
 * Receives card outcomes as a code and message: read results, write results and errors.
 */
package com.soldavan.cardsdk;

public interface CardCallback {

    void onReadResult(int code, String message);

    /**
     * 写卡结果回调
     */
    void onWriteResult(int code, String message);

    /**
     * 错误
     */
    void onError(int code, String message);
}
