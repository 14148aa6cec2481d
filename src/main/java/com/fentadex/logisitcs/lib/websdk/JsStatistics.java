/*
 * Reports JSBridge calls to the shared StatisticsManager. A caller builds a StatisticsEvent from a
 * result code, fills in what it knows with the chained with methods, and passes the event to
 * reportStatistics. That logs it as an info event on the monitor page, tagged with the jsbridge
 * model.
 */
package com.fentadex.logisitcs.lib.websdk;

import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;

/**
 * JSBridge的方法调用统计{@link StatisticsEvent}
 *
 * @see StatisticsEvent#withScenario(String)
 */

public class JsStatistics {

    /***** PV 场景标识 *****/

    /**
     * H5调用原生的PV
     */
    public static final String H5_CALL_NATIVE = "h5_call_native";

    /**
     * 原生调用H5的PV
     */
    public static final String NATIVE_CALL_H5 = "native_call_h5";

    /**
     * JSBridge在MonitorEvent中的标签
     */
    public static final String JSBRIDGE_TAG = "jsbridge";

    /**
     * 上报统计信息
     * @param statisticsEvent 统计事件, 参考{@link StatisticsEvent}
     */
    public static void reportStatistics(StatisticsEvent statisticsEvent) {
        // Fields the caller never set are logged as null, so one event shape covers both
        // H5_CALL_NATIVE and NATIVE_CALL_H5.
        StatisticsManager.getInstance()
                .log(new LogEventBuilder()
                        .setPageName("monitor")
                        .setElementId("monitor")
                        .setEventType("info")
                        .put("model", JSBRIDGE_TAG)
                        .put("scenario", statisticsEvent.scenario)
                        .put("method", statisticsEvent.method)
                        .put("params", statisticsEvent.params)
                        .put("callback", statisticsEvent.callback)
                        .put("result", statisticsEvent.resultCode)
                        .put("response", statisticsEvent.response)
                        .put("errorMsg", statisticsEvent.errorMsg));
    }

    /**
     * The fields are package-private, so reportStatistics can read them directly; each with method
     * sets one field and returns the same object.
     */
    public static class StatisticsEvent {
        String scenario;
        String method;
        String params;
        String callback;
        String response;
        String errorMsg;
        int resultCode;

        /**
         * withResultCode can replace this code later; for example, new
         * StatisticsEvent(RESULT_OK).withResultCode(RESULT_FAIL) is reported as failed.
         */
        public StatisticsEvent(int resultCode) {
            this.resultCode = resultCode;
        }

        public StatisticsEvent withScenario(String scenario) {
            this.scenario = scenario;
            return this;
        }

        public StatisticsEvent withMethod(String method) {
            this.method = method;
            return this;
        }

        public StatisticsEvent withParams(String params) {
            this.params = params;
            return this;
        }

        public StatisticsEvent withCallback(String callback) {
            this.callback = callback;
            return this;
        }

        public StatisticsEvent withResultCode(int result) {
            this.resultCode = result;
            return this;
        }

        public StatisticsEvent withErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public StatisticsEvent withResponse(String response) {
            this.response = response;
            return this;
        }
    }
}
