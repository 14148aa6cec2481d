/*
 * Adds nothing to the same-named framework exception, only a base-layer type for the same failure.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/** The base layer's name for {@link com.fentadex.framework.exception.NetworkConnectionException}. */
public class NetworkConnectionException extends com.fentadex.framework.exception.NetworkConnectionException {

    public NetworkConnectionException() {
        super();
    }
}
