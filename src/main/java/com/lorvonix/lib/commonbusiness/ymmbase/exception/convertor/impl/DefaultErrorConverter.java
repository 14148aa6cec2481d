/*
 * Fallback converter that wraps any throwable, even null, as ERR_UNKNOWN; unlike the other
 * converters here it never returns null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

public class DefaultErrorConverter extends SystemErrorConverter {

    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        return new YmmSystemError(YmmSystemError.ErrorCode.ERR_UNKNOWN, throwable);
    }

}
