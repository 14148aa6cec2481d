/*
 * IOException subtype carrying a numeric system error code, so it can travel through
 * IOException-declaring network code such as OkHttp interceptors. Codes come from the ErrorCode
 * enum or raw ints, and each constructor builds the message by formatting the code into
 * DEFAULT_EXCEPTION_MSG_FORMULA.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

import java.io.IOException;
import java.util.Locale;

public class YmmSystemError extends IOException {

    public static final String DEFAULT_EXCEPTION_MSG_FORMULA = "系统繁忙，代码[%d]";


    public static enum ErrorCode {
        //网络异常,-1000往下
        ERR_TIMEOUT(-1000),
        ERR_CONNECT(-1001),
        ERR_SOCKET(-1002),

        //ssl异常对应 -3000
        ERR_SSL_HANDSHAKE_TIME_OUT(-3000),
        ERR_SSL_TRUST_ANCHOR_NOT_FOUND(-3001),
        ERR_SSL_CONNECTION_CLOSED(-3002),
        ERR_SSL_HANDSHAKE_FAILED(-3003),
        ERR_SSL_CONNECTION_TIME_OUT(-3004),
        ERR_SSL_CAN_NOT_VALIDATE_CERTIFICATE(-3005),
        ERR_SSL_CAN_NOT_VALIDATE_HOST(-3006),
        ERR_SSL_FAIL_TO_VALIDATE_CERTIFICATE(-3007),
        ERR_SSL_HANDSHAKE_ABORTED(-3008),
        ERR_SSL_INVALIDATE_TIME(-3009),
        ERR_SSL_UNKNOWN_ERROR(-3010),

        // 网络错误对应 -4000
        ERR_DNS_UNKNOWN_HOST(-4000),

        // 通用异常 -200往下
        ERR_UNKNOWN(-200)
        ;

        private int code;

        ErrorCode(int i) {
            this.code = i;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Shortcut for the enum constructor; create(ERR_DNS_UNKNOWN_HOST, e) gives code -4000, a
     * message containing [-4000], and e as cause.
     */
    public static YmmSystemError create(ErrorCode code, Throwable throwable) {
        return new YmmSystemError(code, throwable);
    }

    public YmmSystemError(int code) {
        super(getErrorMsgForSystemError(code));

        this.code = code;
    }

    public YmmSystemError(int code, Throwable throwable) {
        super(getErrorMsgForSystemError(code), throwable);

        this.code = code;
    }

    public YmmSystemError(ErrorCode code, Throwable throwable) {
        super(getErrorMsgForSystemError(code.getCode()), throwable);

        this.code = code.getCode();
    }

    private static String getErrorMsgForSystemError(int code) {
        // Locale.CHINA fixes how %d formats the code, whatever the device locale.
        return String.format(Locale.CHINA, DEFAULT_EXCEPTION_MSG_FORMULA, code);
    }

    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Changes only the code; the message keeps the code given at construction.
     */
    public void setCode(int code) {
        this.code = code;
    }

}
