/*
 * Wraps an UnknownHostException, a failed host name lookup, as ERR_DNS_UNKNOWN_HOST with the
 * original as cause; any other throwable, or null, gives null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

import java.net.UnknownHostException;

public class DNSErrorConverter extends SystemErrorConverter {

    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        return throwable instanceof UnknownHostException ? new YmmSystemError(YmmSystemError.ErrorCode.ERR_DNS_UNKNOWN_HOST, throwable) : null;
    }
}
