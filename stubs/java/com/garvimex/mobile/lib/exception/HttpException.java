package com.garvimex.mobile.lib.exception;

/**
 * Stand-in for the xUtils 2 HttpException: a failed request with its HTTP status (0 when no reply came).
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
