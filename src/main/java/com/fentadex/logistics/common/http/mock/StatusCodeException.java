/*
 * Exception carrying an HTTP status for MockInterceptor to set on the response. getMessage adds
 * that status, giving for example "400 Bad Request===Status Code:400".
 */
package com.fentadex.logistics.common.http.mock;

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
