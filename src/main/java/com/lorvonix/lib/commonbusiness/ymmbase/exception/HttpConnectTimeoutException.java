/*
 * Adds nothing to the same-named framework exception; it only gives the base layer a type in its
 * own package.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/** The base layer's name for {@link com.fentadex.framework.exception.HttpConnectTimeoutException}. */
public class HttpConnectTimeoutException extends com.fentadex.framework.exception.HttpConnectTimeoutException {

    public HttpConnectTimeoutException() {
        super();
    }
}
