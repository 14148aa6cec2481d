/*
 * Classifies TLS failures by exception type and by lowercase substrings of the message, returning
 * the first matching SSL error code or null. Handshake and peer-unverified exceptions are tested
 * before the general SSLException because both are its subclasses. Only the general SSLException
 * branch has a catch-all. Unmatched handshake and peer-unverified exceptions fall through to a
 * final check for a handshake timeout message, and so does any non-SSL throwable.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class SSLErrorConverter extends SystemErrorConverter {
    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        // A null throwable skips every check and returns null.
        if (throwable != null) {
            String message = throwable.getMessage();
            if (throwable instanceof SSLHandshakeException) {
                // A null or empty message cannot be matched, so an unmatched handshake exception
                // falls to the timeout check and then to null.
                if (!TextUtils.isEmpty(message)) {
                    // Each test lowercases the message first, so the patterns must stay lowercase;
                    // the first match in this order wins.
                    if (message.toLowerCase().contains("trust anchor for certification path not found")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_TRUST_ANCHOR_NOT_FOUND, throwable);
                    }
                    if (message.toLowerCase().contains("handshake failed")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_HANDSHAKE_FAILED, throwable);
                    }
                    // This test and a later one, with and without a trailing space, map to the
                    // same code, so a message ending either way is caught.
                    if (message.toLowerCase().endsWith("could not validate certificate: ")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_CAN_NOT_VALIDATE_CERTIFICATE, throwable);
                    }
                    if (message.toLowerCase().contains("trust anchor found but certificate validation failed.")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_FAIL_TO_VALIDATE_CERTIFICATE, throwable);
                    }
                    if (message.toLowerCase().contains("certificate not valid until")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_INVALIDATE_TIME, throwable);
                    }
                    if (message.toLowerCase().endsWith("could not validate certificate:")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_CAN_NOT_VALIDATE_CERTIFICATE, throwable);
                    }
                }

            } else if (throwable instanceof SSLPeerUnverifiedException) {
                if (!TextUtils.isEmpty(message) && message.toLowerCase().contains("not verified")) {
                    return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_CAN_NOT_VALIDATE_HOST, throwable);
                }
            } else if (throwable instanceof SSLException) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.toLowerCase().contains("connection closed by peer")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_CONNECTION_CLOSED, throwable);
                    }
                    if (message.toLowerCase().contains("i/o error during system call, connection timed out")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_CONNECTION_TIME_OUT, throwable);
                    }

                    if (message.toLowerCase().endsWith("ssl handshake aborted")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_HANDSHAKE_ABORTED, throwable);
                    }

                    // Any other SSLException with a non-empty message ends here, so the final
                    // timeout check never sees it.
                    return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_UNKNOWN_ERROR, throwable);
                }
            }

            if (!TextUtils.isEmpty(message)) {
                // Reached by unmatched handshake or peer-unverified exceptions and by non-SSL
                // throwables, for example a socket timeout whose message reads ssl handshake timed
                // out.
                if (message.toLowerCase().contains("ssl handshake timed out")) {
                    return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_HANDSHAKE_TIME_OUT, throwable);
                }
            }
        }

        return null;
    }
}
