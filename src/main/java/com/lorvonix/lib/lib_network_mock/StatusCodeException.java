/*
 * Carries an HTTP status code so the mock interceptor can set it as the response code instead of
 * throwing; getMessage appends the code after the message.
 */
package com.lorvonix.lib.lib_network_mock;

public class StatusCodeException extends Exception {

    private int statusCode;

    public StatusCodeException(String detailMessage, int statusCode) {
        super(detailMessage);
        this.statusCode = statusCode;
    }

    @Override
    public String getMessage() {
        return super.getMessage() + "===Status Code:" + statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
