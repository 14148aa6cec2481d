/*
 * Passes needForceAlert to the same-named framework exception; it exists to give the base layer
 * its own type.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/** The base layer's name for {@link com.fentadex.framework.exception.SessionInvalidateException}. */
public class SessionInvalidateException extends com.fentadex.framework.exception.SessionInvalidateException {

    public SessionInvalidateException(boolean needForceAlert) {
        super(needForceAlert);
    }
}
