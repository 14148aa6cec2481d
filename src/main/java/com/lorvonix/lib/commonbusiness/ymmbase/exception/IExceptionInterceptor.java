/*
 * Maps one error to another before callers see it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/** Replaces a call's error by the one callers should see. */
public interface IExceptionInterceptor {
    Throwable intercept(Throwable error);
}
