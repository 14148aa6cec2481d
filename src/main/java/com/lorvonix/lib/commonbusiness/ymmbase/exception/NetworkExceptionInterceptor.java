/*
 * Turns raw network failures into YmmSystemError values through one process-wide instance.
 * intercept first lets NetworkNotConnectException and SilentException pass through unchanged, then
 * tries the converters in registration order and returns the first non-null result; if none
 * matches, DefaultErrorConverter's result is returned. The converter list, filter and fallback are
 * static and filled once in the static block, so every caller shares them.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.CommunicateErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.DNSErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.DefaultErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.HttpStatusErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.SSLErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SilentException;

import java.util.ArrayList;
import java.util.List;

public class NetworkExceptionInterceptor implements IExceptionInterceptor {

    private static NetworkExceptionInterceptor globalInterceptor = new NetworkExceptionInterceptor();

    private static List<SystemErrorConverter> exceptionConverters = new ArrayList<>();

    private static ConvertFilter filter = null;

    private static SystemErrorConverter fallbackConverter;

    interface ConvertFilter {
        boolean needConvert(Throwable error);
    }


    static {
        filter = new ConvertFilter() {
            @Override
            public boolean needConvert(Throwable error) {
                // Returns false for these two types, so they reach the caller unconverted.
                return !(error instanceof NetworkNotConnectException) && !(error instanceof SilentException);
            }
        };

        // Order decides which converter wins when several could match: communication errors are
        // checked before SSL, DNS and HTTP status errors.
        exceptionConverters.add(new CommunicateErrorConverter());
        exceptionConverters.add(new SSLErrorConverter());
        exceptionConverters.add(new DNSErrorConverter());
        exceptionConverters.add(new HttpStatusErrorConverter());
        fallbackConverter = new DefaultErrorConverter();
    }

    public static NetworkExceptionInterceptor getGlobalInterceptor() {
        return globalInterceptor;
    }

    @Override
    public Throwable intercept(Throwable error) {
        if (null != filter && !filter.needConvert(error)) {
            return error;
        }

        if (null != exceptionConverters) {
            for (SystemErrorConverter converter : exceptionConverters) {
                if (null != converter) {
                    YmmSystemError ymmError = converter.convert2SystemError(error);
                    if (null != ymmError) {
                        return ymmError;
                    }
                }
            }
        }

        if (fallbackConverter != null) {
            // Whatever the fallback returns, null included, goes back to the caller without
            // another check.
            return fallbackConverter.convert2SystemError(error);
        }

        return error;
    }
}
