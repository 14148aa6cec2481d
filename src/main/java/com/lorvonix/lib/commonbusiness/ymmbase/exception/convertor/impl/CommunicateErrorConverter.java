/*
 * Maps socket-level failures to error codes: a timeout becomes ERR_TIMEOUT, a refused connection
 * ERR_CONNECT, and any other socket failure ERR_SOCKET; every other throwable, including null,
 * yields null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class CommunicateErrorConverter extends SystemErrorConverter {

    @Override
    public YmmSystemError convert2SystemError(Throwable e) {
        YmmSystemError yse = null;
        YmmSystemError.ErrorCode errorCode = null;
        if (e instanceof SocketTimeoutException) {
            errorCode = YmmSystemError.ErrorCode.ERR_TIMEOUT;
        } else if (e instanceof ConnectException) {
            errorCode = YmmSystemError.ErrorCode.ERR_CONNECT;
        } else if (e instanceof SocketException) {
            errorCode = YmmSystemError.ErrorCode.ERR_SOCKET;
        }

        if (errorCode != null) {
            yse = new YmmSystemError(errorCode, e);
        }

        return yse;
    }


}
