/*
 * Pairs each common JS-handler failure with a numeric code and a fixed message for the page, so
 * both travel together.
 */
package com.lorvonix.lib.commonbusiness.web.jshandlers;

/** Failures of the common JS handlers, sent to the page as code and reason. */
public enum ErrorCode {
    /**
     * Codes 1001 and 1002 are what the page receives as the error code.
     */
    FAIL_TO_GET_USER_INFO(1001, "获取用户信息失败"),
    FAIL_TO_GET_LOCATION_INFO(1002, "获取位置信息失败");

    private final int errorCode;
    private final String errorMessage;

    ErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
