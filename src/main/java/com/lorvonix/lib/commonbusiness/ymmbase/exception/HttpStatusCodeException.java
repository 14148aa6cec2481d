/*
 * Checked exception carrying an HTTP status code; the message embeds the code, while toString
 * shows only "httpStatusCode = " and the code.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

public class HttpStatusCodeException extends Exception {

    private int httpStatusCode = -1;

    public HttpStatusCodeException(int httpErrorCode) {
        super("网络请求失败, 代码" + httpErrorCode);

        httpStatusCode = httpErrorCode;
    }

    public int getHttpErrorCode() {
        return httpStatusCode;
    }

    @Override
    public String toString() {
        return "httpStatusCode = " + httpStatusCode;
    }
}
