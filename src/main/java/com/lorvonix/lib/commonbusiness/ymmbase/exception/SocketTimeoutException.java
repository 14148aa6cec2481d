/*
 * Adds nothing to the same-named framework exception; it shares its simple name with
 * java.net.SocketTimeoutException.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/** The base layer's name for {@link com.fentadex.framework.exception.SocketTimeoutException}. */
public class SocketTimeoutException extends com.fentadex.framework.exception.SocketTimeoutException {

    public SocketTimeoutException() {
        super();
    }
}
