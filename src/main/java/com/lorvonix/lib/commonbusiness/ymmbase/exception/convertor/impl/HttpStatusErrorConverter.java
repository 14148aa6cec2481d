/*
 * Turns HTTP status failures into a YmmSystemError keyed by the numeric code rather than an
 * ErrorCode constant, accepting two exception types from different packages; anything else yields
 * null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import com.lorvonix.lib.commonbusiness.network.exceptions.HttpCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.HttpStatusCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

public class HttpStatusErrorConverter extends SystemErrorConverter {

    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        YmmSystemError ymmSystemError = null;
        if (throwable instanceof HttpStatusCodeException) {
            int errorCode = ((HttpStatusCodeException) throwable).getHttpErrorCode();
            ymmSystemError = new YmmSystemError(errorCode, throwable);
        } else if (throwable instanceof HttpCodeException) {
            // HttpCodeException holds a code object, so the int is read through it; a code object
            // carrying 404 produces an error built from 404.
            int errorCode = ((HttpCodeException) throwable).getCode().getCode();
            ymmSystemError = new YmmSystemError(errorCode, throwable);
        }
        return ymmSystemError;
    }
}
