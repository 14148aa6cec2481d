/*
 * Carries a reply's failing result code beside its error message, so callers can branch on the
 * code.
 */
package com.lorvonix.lib.commonbusiness.network.exceptions;

/** A reply whose {@code result} is not success; the message is the reply's errorMsg. */
public class ResultCodeException extends Exception {

    private final int resultCode;

    public ResultCodeException(int resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
