/*
 * Reports monitoring and tracking events to StatisticsManager, building each one as a
 * LogEventBuilder. logOrderError, logError, logWarning and logInfo share buildMonitorEvent, which
 * fixes page and element id to "monitor" and records model, scenario and the extra message. Each
 * of them then sets the event type to error, warning or info. logOrderError always uses the
 * cash-desk model and adds the order number and trade type. logWithSource builds a page event
 * directly, and logJsBridge records one JsBridgeEvent in a single chain.
 */
package app.pay.util;

import com.fentadex.logistics.lib_payment.model.OrderInfo;

import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;

public class MonitorLogger {
    /**
     * Same values as PaymentStatus: 1 for success and 0 for failure.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 0;
    /**
     * Values for the model key; logOrderError always sends MODEL_CASH_DESK and logJsBridge sends
     * MODEL_JSBRIDGE.
     */
    public static final String MODEL_CASH_DESK = "cash_desk";
    public static final String MODEL_JSBRIDGE = "jsbridge";
    /**
     * Scenario values for the two call directions.
     */
    public static final String ACTION_H5_CALL_NATIVE = "h5_call_native";
    public static final String ACTION_NATIVE_CALL_H5 = "native_call_h5";

    public static void logOrderError(OrderInfo orderInfo, String scenario,
            String extra) {
        LogEventBuilder monitorLog = buildMonitorEvent(MODEL_CASH_DESK, scenario, extra);
        monitorLog.setEventType("error");
        // A null order still logs the event, only without order_nono and order_type.
        if (orderInfo != null) {
            monitorLog.put("order_nono", orderInfo.getOrderNo());
            monitorLog.put("order_type", orderInfo.getTradeType());
        }
        StatisticsManager.getInstance().log(monitorLog);
    }

    public static void logError(String model, String scenario, String extra) {
        LogEventBuilder monitorLog = buildMonitorEvent(model, scenario, extra);
        monitorLog.setEventType("error");
        StatisticsManager.getInstance().log(monitorLog);
    }

    public static void logWarning(String model, String scenario, String extra) {
        LogEventBuilder monitorLog = buildMonitorEvent(model, scenario, extra);
        monitorLog.setEventType("warning");
        StatisticsManager.getInstance().log(monitorLog);
    }

    public static void logInfo(String model, String scenario, String extra) {
        LogEventBuilder monitorLog = buildMonitorEvent(model, scenario, extra);
        monitorLog.setEventType("info");
        StatisticsManager.getInstance().log(monitorLog);
    }

    /**
     * Bypasses buildMonitorEvent: page, element and event type all come from the caller, and from
     * is the only added key.
     */
    public static void logWithSource(String pageName, String eventId,
            String eventType, String from) {
        LogEventBuilder monitorLog = new LogEventBuilder();
        monitorLog.setPageName(pageName);
        monitorLog.setElementId(eventId);
        monitorLog.setEventType(eventType);
        monitorLog.put("from", from);
        StatisticsManager.getInstance().log(monitorLog);
    }

    /**
     * Shared base for the monitor events, which leaves the event type unset, so each caller must
     * set it before logging.
     */
    private static LogEventBuilder buildMonitorEvent(String model,
            String scenario, String extra) {
        LogEventBuilder monitorLog = new LogEventBuilder();
        monitorLog.setPageName("monitor");
        monitorLog.setElementId("monitor");
        monitorLog.put("element_type", "monitor");
        monitorLog.put("extra_message", extra);
        monitorLog.put("model", model);
        monitorLog.put("scenario", scenario);
        return monitorLog;
    }

    public static void logJsBridge(JsBridgeEvent event) {
        // Writes model and scenario like buildMonitorEvent but without element_type or
        // extra_message, and fixes the event type at info. JsBridgeEvent string fields that were
        // never set are put as null.
        StatisticsManager.getInstance().log(new LogEventBuilder().setPageName("monitor")
                .setElementId("monitor").setEventType("info").put("model", MODEL_JSBRIDGE)
                .put("scenario", event.scenario).put("method", event.method)
                .put("params", event.params).put("callback", event.callback)
                .put("result", event.code).put("response", event.response)
                .put("errorMsg", event.errorMsg));
    }

    /**
     * Chainable holder for one bridge call: code is required at construction and each setter
     * returns this, e.g. new JsBridgeEvent(0).setMethod(m).setErrorMsg(e).
     */
    public static class JsBridgeEvent {
        String scenario;
        String method;
        String params;
        String callback;
        String response;
        String errorMsg;
        int code;

        public JsBridgeEvent(int code) {
            this.code = code;
        }

        public JsBridgeEvent setScenario(String scenario) {
            this.scenario = scenario;
            return this;
        }

        public JsBridgeEvent setMethod(String method) {
            this.method = method;
            return this;
        }

        public JsBridgeEvent setParams(String params) {
            this.params = params;
            return this;
        }

        public JsBridgeEvent setCallback(String callback) {
            this.callback = callback;
            return this;
        }

        public JsBridgeEvent setCode(int code) {
            this.code = code;
            return this;
        }

        public JsBridgeEvent setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public JsBridgeEvent setResponse(String response) {
            this.response = response;
            return this;
        }
    }
}
