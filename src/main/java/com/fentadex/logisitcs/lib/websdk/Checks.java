/*
 * Turns null checks into shared CheckResult values. A null argument gives RESULT_FAIL with
 * ERR_ILLEGAL_ARG, a null return gives RESULT_FAIL with ERR_RET_NULL, and anything else gives
 * RESULT_OK with an empty message.
 */
package com.fentadex.logisitcs.lib.websdk;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Checks {

    public static final String ERROR_ILLEGAL_ARG = "ERR_ILLEGAL_ARG";
    public static final String ERROR_RET_NULL = "ERR_RET_NULL";
    public static final String ERROR_NATIVE_EXCEPTION = "ERR_NATIVE_EXCEPTION";
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_OK = 1;

    /**
     * With source retention this annotation only lets lint check that a code is RESULT_OK or
     * RESULT_FAIL; nothing is kept at run time.
     */
    @IntDef({RESULT_OK, RESULT_FAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
    }

    private Checks() {
    }

    /**
     * The same three instances go to every caller and their fields are public, so a caller that
     * changes code or message changes it for all later checks.
     */
    private static final CheckResult ILLEGAL_ARG_RESULT =
            new CheckResult(RESULT_FAIL, ERROR_ILLEGAL_ARG);

    private static final CheckResult RET_NULL_RESULT =
            new CheckResult(RESULT_FAIL, ERROR_RET_NULL);

    private static final CheckResult OK_RESULT =
            new CheckResult(RESULT_OK, "");

    public static <T> CheckResult checkArg(T obj) {
        return obj == null ? ILLEGAL_ARG_RESULT : OK_RESULT;
    }

    public static <T> CheckResult checkReturn(T obj) {
        return obj == null ? RET_NULL_RESULT : OK_RESULT;
    }

    public static class CheckResult {
        public int code;
        public String message;

        public CheckResult(@ResultCode int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
