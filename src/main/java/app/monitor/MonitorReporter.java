/*
 * Logs monitoring events through the StatisticsManager singleton. Every event carries page and
 * element id "monitor" plus the model, scenario and extra message. The event type is error,
 * warning or info depending on the method, and report is the same as reportError.
 */
package app.monitor;

import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;

public class MonitorReporter {
    public static final String CATEGORY = "etc";

    /**
     * Reports a failure, as reportError.
     */
    public static void report(String model, String scenario, String extraMessage) {
        reportError(model, scenario, extraMessage);
    }

    public static void reportError(String model, String scenario, String extraMessage) {
        LogEventBuilder event = buildEvent(model, scenario, extraMessage);
        event.setEventType("error");
        StatisticsManager.getInstance().log(event);
    }

    public static void reportWarning(String model, String scenario, String extraMessage) {
        LogEventBuilder event = buildEvent(model, scenario, extraMessage);
        event.setEventType("warning");
        StatisticsManager.getInstance().log(event);
    }

    public static void reportInfo(String model, String scenario, String extraMessage) {
        LogEventBuilder event = buildEvent(model, scenario, extraMessage);
        event.setEventType("info");
        StatisticsManager.getInstance().log(event);
    }

    private static LogEventBuilder buildEvent(String model, String scenario, String extraMessage) {
        LogEventBuilder eventBuilder = new LogEventBuilder();
        eventBuilder.setPageName("monitor");
        eventBuilder.setElementId("monitor");
        // This default type is overwritten by reportError and reportWarning, which call
        // setEventType after the event is built.
        eventBuilder.setEventType("info");
        eventBuilder.put("extra_message", extraMessage);
        eventBuilder.put("model", model);
        eventBuilder.put("scenario", scenario);
        return eventBuilder;
    }
}
