package com.lorvonix.lib.commonbusiness.ymmbase.util;

import com.lib.fentadex.common.statistics.c_2;
import com.lib.fentadex.common.statistics.d_2;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;

public class YmmLogger {

    /**
     * Monitor builder: the level is chosen by error, info or warning. enqueue and execute differ
     * only in the extra true argument.
     */
    public static class MonitorLogBuilder {

        protected d_2 realBuilder = new d_2();

        /**
         * Both fields start as "monitor".
         */
        public MonitorLogBuilder() {
            realBuilder.a("monitor");
            realBuilder.b("monitor");
        }

        public MonitorLogBuilder model(String model) {
            realBuilder.a("model", model);
            return this;
        }

        public MonitorLogBuilder scenario(String scenario) {
            realBuilder.a("scenario", scenario);
            return this;
        }

        public MonitorLogBuilder param(String key, String value) {
            realBuilder.a(key, value);
            return this;
        }

        public MonitorLogBuilder param(String key, int value) {
            realBuilder.a(key, value);
            return this;
        }

        public MonitorLogBuilder param(String key, long value) {
            realBuilder.a(key, value);
            return this;
        }

        public MonitorLogBuilder error() {
            realBuilder.c("error");
            return this;
        }

        public MonitorLogBuilder info() {
            realBuilder.c("info");
            return this;
        }

        public MonitorLogBuilder warning() {
            realBuilder.c("warning");
            return this;
        }

        public void enqueue() {
            c_2.a().a(realBuilder);
        }

        public void execute() {
            c_2.a().a(realBuilder, true);
        }

    }

    /**
     * Always logged at the "error" level.
     */
    public static class BizErrorLogBuilder {

        protected d_2 realBuilder = new d_2();

        /**
         * Set only by errorMsg or errorCode. Without it, enqueue sends nothing.
         */
        private boolean hasErrorInfo = false;

        public BizErrorLogBuilder() {
            realBuilder.a("monitor");
            realBuilder.b("monitor");
            realBuilder.c("error");
        }

        public BizErrorLogBuilder model(String model) {
            realBuilder.a("model", model);
            return this;
        }

        public BizErrorLogBuilder scenario(String scenario) {
            realBuilder.a("scenario", scenario);
            return this;
        }

        public BizErrorLogBuilder errorMsg(String errorMsg) {
            hasErrorInfo = true;
            realBuilder.a("errorMsg", errorMsg);
            return this;
        }

        public BizErrorLogBuilder errorCode(int errorCode) {
            hasErrorInfo = true;
            realBuilder.a("errorCode", errorCode);
            return this;
        }

        /**
         * Only ResultCodeException fills in message and code. Any other throwable leaves the
         * builder unchanged, so enqueue may send nothing.
         */
        public BizErrorLogBuilder error(Throwable e) {
            if (e instanceof ResultCodeException) {
                ResultCodeException errorInfo = (ResultCodeException) e;
                errorMsg(errorInfo.getMessage());
                errorCode(errorInfo.getResultCode());
            }
            return this;
        }

        /**
         * response must not be null. Calling this always marks the entry as holding error info.
         */
        public BizErrorLogBuilder errorResp(BaseResponse response) {
            errorMsg(response.getErrorMsg());
            errorCode(response.getResult());
            return this;
        }

        public BizErrorLogBuilder param(String key, String value) {
            realBuilder.a(key, value);
            return this;
        }

        public BizErrorLogBuilder param(String key, int value) {
            realBuilder.a(key, value);
            return this;
        }

        public BizErrorLogBuilder param(String key, long value) {
            realBuilder.a(key, value);
            return this;
        }

        public void enqueue() {
            if (hasErrorInfo) {
                c_2.a().a(realBuilder);
            }
        }

    }

    /**
     * Starts empty. The caller sets tap or view, the element id and the page.
     */
    public static class LogParamsBuilder {

        private d_2 realBuilder = new d_2();

        public LogParamsBuilder() {
        }

        public LogParamsBuilder tap() {
            realBuilder.b();
            return this;
        }

        public LogParamsBuilder view() {
            realBuilder.c();
            return this;
        }

        public LogParamsBuilder elementId(String id) {
            realBuilder.b(id);
            return this;
        }

        /**
         * Same as elementId("pageview").
         */
        public LogParamsBuilder elementPageView() {
            return elementId("pageview");
        }

        public LogParamsBuilder page(String page) {
            realBuilder.a(page);
            return this;
        }

        public LogParamsBuilder param(String key, String value) {
            realBuilder.a(key, value);
            return this;
        }

        public LogParamsBuilder param(String key, int value) {
            realBuilder.a(key, value);
            return this;
        }

        public LogParamsBuilder param(String key, long value) {
            realBuilder.a(key, value);
            return this;
        }

        public void enqueue() {
            c_2.a().a(realBuilder);
        }

    }

    /**
     * Each factory call returns a fresh builder.
     */
    public static LogParamsBuilder commonLog() {
        return new LogParamsBuilder();
    }

    public static MonitorLogBuilder monitorLog() {
        return new MonitorLogBuilder();
    }

    public static BizErrorLogBuilder bizError() {
        return new BizErrorLogBuilder();
    }

}
