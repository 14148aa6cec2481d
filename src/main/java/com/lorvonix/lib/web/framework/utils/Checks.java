/*
 * Null checks that yield a CheckResult pair for the call log: RESULT_OK with an empty message, or
 * RESULT_FAIL with an error name.
 */
package com.lorvonix.lib.web.framework.utils;

/** Checks a handler's result for the call log: result 1 with an empty message, or 0 with the reason. */
public final class Checks {

    public static final int RESULT_OK = 1;
    public static final int RESULT_FAIL = 0;

    private Checks() {
    }

    public static CheckResult checkRet(Object ret) {
        // Any non-null value passes; its content is not inspected.
        return ret == null ? new CheckResult(RESULT_FAIL, "ERR_RET_NULL") : new CheckResult(RESULT_OK, "");
    }

    public static CheckResult checkArg(Object arg) {
        return arg == null ? new CheckResult(RESULT_FAIL, "ERR_ILLEGAL_ARG") : new CheckResult(RESULT_OK, "");
    }

    public static class CheckResult {
        public final int result;
        public final String message;

        /**
         * Package-private, so only code in this package creates results.
         */
        CheckResult(int result, String message) {
            this.result = result;
            this.message = message;
        }
    }
}
