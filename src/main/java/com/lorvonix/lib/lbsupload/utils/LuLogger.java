/*
 * Sends monitoring events for the location upload module to the statistics service. Each public
 * when* method puts its own parameters in a map and calls reportInfo with the fixed model and a
 * scenario name. reportMonitorInfo then adds model, scenario and an eventType of info, and
 * reportLog wraps everything in a LogEventBuilder with page and element both set to monitor before
 * handing it to the StatisticsManager singleton. reportInfo always passes flush as false, so none
 * of these events is marked high priority.
 */
package com.lorvonix.lib.lbsupload.utils;

import com.lib.fentadex.common.statistics.StatisticsManager;
import com.lib.fentadex.common.statistics.LogEventBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LuLogger {
    private static final String MODEL = "lbsupload";

    private static final String KEY_MODEL = "model";
    private static final String KEY_SCENARIO = "scenario";

    public static void whenReceiveAlarm(String time, String netType) {
        final Map<String, String> logParam = new HashMap<>();
        logParam.put("time", time);
        logParam.put("network", netType);
        reportInfo(MODEL, "receive_alarm", logParam);
    }

    public static void whenLocateInAlarm(boolean succ) {
        final Map<String, String> logParam = new HashMap<>();
        // The flag is sent as the text true or false.
        logParam.put("isSuccess", String.valueOf(succ));

        reportInfo(MODEL, "locate_in_alarm", logParam);
    }

    public static void whenCacheCountOverflow() {
        // Events without extra data pass an empty map, so only the model, scenario and eventType
        // keys are sent.
        reportInfo(MODEL, "count_overflow", Collections.<String, String>emptyMap());
    }

    public static void whenWriteCacheFailed() {
        reportInfo(MODEL, "write_cache_fail", Collections.<String, String>emptyMap());
    }

    /**
     * 上报info信息
     */
    private static void reportInfo(String model, String scenario, Map<String, String> values) {
        reportMonitorInfo("info", model, scenario, values, false);
    }
    

    private static void reportMonitorInfo(String type, String model, String scenario, Map<String, String> values, boolean flush) {
        final Map<String, String> logParam = new HashMap<>();

        logParam.put(KEY_MODEL, model);
        logParam.put(KEY_SCENARIO, scenario);

        logParam.put("eventType", type);

        // 加入其他上下文参数
        logParam.putAll(values);
        // values are merged after the fixed keys, so a caller key named model, scenario or
        // eventType would replace the fixed value.
        reportLog("monitor", type, "monitor", logParam, flush);
    }
    

    private static void reportLog(String page, String evt, String element, Map<String, String> params, boolean flush) {
        LogEventBuilder log = new LogEventBuilder().setPageName(page)
                .setElementId(element).setEventType(evt);
        if (flush) {
            log.setHighPriority();
        }
        // With null params the event carries only its page, element and event type.
        if (params != null) {
            for (String key : params.keySet()) {
                log.put(key, params.get(key));
            }
        }
        // 上报日志参数
        StatisticsManager.getInstance().log(log);
    }
}
