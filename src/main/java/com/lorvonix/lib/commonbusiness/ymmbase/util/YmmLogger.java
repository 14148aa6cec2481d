/*
 * Three fluent builders that fill a LogEventBuilder and pass it to StatisticsManager, plus static
 * factories that return a new builder on each call. Monitor logs fix the page and element as
 * "monitor" and take their event type from error, info or warning. Business-error logs are always
 * of type "error", and they are sent only if some error message or code was set. Common logs take
 * the page, the element and a tap or view type from the caller.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;

public class YmmLogger {

    public static class MonitorLogBuilder {

        /**
         * This is protected, so subclasses can add fields to the same event.
         */
        protected LogEventBuilder realBuilder = new LogEventBuilder();

        public MonitorLogBuilder() {
            realBuilder.setPageName("monitor");
            realBuilder.setElementId("monitor");
        }

        public MonitorLogBuilder model(String model) {
            realBuilder.put("model", model);
            return this;
        }

        public MonitorLogBuilder scenario(String scenario) {
            realBuilder.put("scenario", scenario);
            return this;
        }

        public MonitorLogBuilder param(String key, String value) {
            realBuilder.put(key, value);
            return this;
        }

        public MonitorLogBuilder param(String key, int value) {
            realBuilder.put(key, value);
            return this;
        }

        public MonitorLogBuilder param(String key, long value) {
            realBuilder.put(key, value);
            return this;
        }

        /**
         * If none of error, info or warning is called, this class never sets an event type.
         */
        public MonitorLogBuilder error() {
            realBuilder.setEventType("error");
            return this;
        }

        public MonitorLogBuilder info() {
            realBuilder.setEventType("info");
            return this;
        }

        public MonitorLogBuilder warning() {
            realBuilder.setEventType("warning");
            return this;
        }

        public void enqueue() {
            StatisticsManager.getInstance().log(realBuilder);
        }

        /**
         * This differs from enqueue only by the true passed as the second argument to log.
         */
        public void execute() {
            StatisticsManager.getInstance().log(realBuilder, true);
        }

    }

    public static class BizErrorLogBuilder {

        protected LogEventBuilder realBuilder = new LogEventBuilder();

        /**
         * The flag is set by errorMsg and errorCode, and through them by error and errorResp;
         * enqueue checks it.
         */
        private boolean hasErrorInfo = false;

        public BizErrorLogBuilder() {
            realBuilder.setPageName("monitor");
            realBuilder.setElementId("monitor");
            realBuilder.setEventType("error");
        }

        public BizErrorLogBuilder model(String model) {
            realBuilder.put("model", model);
            return this;
        }

        public BizErrorLogBuilder scenario(String scenario) {
            realBuilder.put("scenario", scenario);
            return this;
        }

        public BizErrorLogBuilder errorMsg(String errorMsg) {
            hasErrorInfo = true;
            realBuilder.put("errorMsg", errorMsg);
            return this;
        }

        public BizErrorLogBuilder errorCode(int errorCode) {
            hasErrorInfo = true;
            realBuilder.put("errorCode", errorCode);
            return this;
        }

        /**
         * Only a ResultCodeException adds information. Passing any other Throwable leaves the
         * builder unchanged, so enqueue would drop the event unless something else set an error.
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
         * Both the message and the code are taken from the response, so the response must not be
         * null.
         */
        public BizErrorLogBuilder errorResp(BaseResponse response) {
            errorMsg(response.getErrorMsg());
            errorCode(response.getResult());
            return this;
        }

        public BizErrorLogBuilder param(String key, String value) {
            realBuilder.put(key, value);
            return this;
        }

        public BizErrorLogBuilder param(String key, int value) {
            realBuilder.put(key, value);
            return this;
        }

        public BizErrorLogBuilder param(String key, long value) {
            realBuilder.put(key, value);
            return this;
        }

        /**
         * Without any error information, the event is dropped without a log or an exception.
         */
        public void enqueue() {
            if (hasErrorInfo) {
                StatisticsManager.getInstance().log(realBuilder);
            }
        }

    }

    public static class LogParamsBuilder {

        private LogEventBuilder realBuilder = new LogEventBuilder();

        public LogParamsBuilder() {
        }

        public LogParamsBuilder tap() {
            realBuilder.setTapEvent();
            return this;
        }

        public LogParamsBuilder view() {
            realBuilder.setViewEvent();
            return this;
        }

        public LogParamsBuilder elementId(String id) {
            realBuilder.setElementId(id);
            return this;
        }

        /**
         * This is shorthand for setting the element id "pageview".
         */
        public LogParamsBuilder elementPageView() {
            return elementId("pageview");
        }

        public LogParamsBuilder page(String page) {
            realBuilder.setPageName(page);
            return this;
        }

        public LogParamsBuilder param(String key, String value) {
            realBuilder.put(key, value);
            return this;
        }

        public LogParamsBuilder param(String key, int value) {
            realBuilder.put(key, value);
            return this;
        }

        public LogParamsBuilder param(String key, long value) {
            realBuilder.put(key, value);
            return this;
        }

        public void enqueue() {
            StatisticsManager.getInstance().log(realBuilder);
        }

    }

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
