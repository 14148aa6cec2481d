/*
 * Bridge result codes: 0 for success and negative numbers for failures, each pairing its numeric
 * code with a reason text.
 */
package com.lorvonix.lib.web.framework;

/** Result codes of a JS bridge call, sent to the page as {@code code} and {@code reason}. */
public enum ResultCode {
    SUCCESS(0, "success"),
    UNKNOWN_ERROR(-1, "unknown error"),
    NOT_SUPPORT(-2, "not support");

    private final int code;
    private final String reason;

    ResultCode(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
