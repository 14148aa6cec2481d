/*
 * Passes needForceAlert to the same-named framework exception and adds nothing, giving the base
 * layer its own type.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/** The base layer's name for {@link com.fentadex.logistics.framework.exception.CookieNotSetAuthFailException}. */
public class CookieNotSetAuthFailException extends com.fentadex.logistics.framework.exception.CookieNotSetAuthFailException {

    public CookieNotSetAuthFailException(boolean needForceAlert) {
        super(needForceAlert);
    }
}
