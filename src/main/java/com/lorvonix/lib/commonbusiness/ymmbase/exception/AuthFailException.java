/*
 * Passes needForceAlert to the same-named framework exception so the base layer can throw it under
 * its own package.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/** The base layer's name for {@link com.fentadex.framework.exception.AuthFailException}. */
public class AuthFailException extends com.fentadex.framework.exception.AuthFailException {

    public AuthFailException(boolean needForceAlert) {
        super(needForceAlert);
    }
}
