/*
 * Formats one bridge call as a single info line under the tag JsBridge: callers fill a Builder
 * with the result and any details, then pass it to logInfo.
 */
package com.lorvonix.lib.web.framework.utils;

import android.util.Log;

/** Logs one bridge call: its result (1 ok, 0 failed), scenario, method, params and error. */
public final class LogHelper {

    private static final String TAG = "JsBridge";

    private LogHelper() {
    }

    public static void logInfo(Builder builder) {
        Log.i(TAG, builder.toString());
    }

    public static class Builder {
        private final int result;
        private String scenario;
        private String method;
        private String params;
        private String errorMsg;

        /**
         * The result is the only required part and cannot change after construction.
         */
        public Builder(int result) {
            this.result = result;
        }

        public Builder setScenario(String scenario) {
            this.scenario = scenario;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        @Override
        public String toString() {
            // Unset fields print as null; for example, new Builder(1).setMethod("x") logs result=1
            // scenario=null method=x params=null error=null.
            return "result=" + result + " scenario=" + scenario + " method=" + method
                    + " params=" + params + " error=" + errorMsg;
        }
    }
}
