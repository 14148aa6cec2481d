/*
 * Reports analytics and monitoring events along two paths. On the first, the singleton's
 * reportEvent writes a readable line to the log and hands a LogEventBuilder straight to
 * StatisticsManager; the log methods, logMonitor, logCallTime and reportLog all feed it. On the
 * second, ClickEventBuilder and MonitorEventBuilder collect fields in a JsonObject and send it as
 * a local broadcast on LogBroadcastReceiver.ACTION_LOG_COMMON. Their page_name, element_id and
 * event_type keys are the ones LogBroadcastReceiver reads back into a StatisticsManager event.
 */
package app.logging;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;
import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.report.Reporter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class EventReporter implements Reporter {
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_PUSH = "push";
    public static final String TYPE_RIVAL = "rival";

    /**
     * Created lazily by getInstance, and replaced if its appContext is null.
     */
    private static EventReporter instance;
    private final String tag = getClass().getSimpleName();
    /**
     * Null only if getApplicationContext returned null; getInstance builds a new instance in that
     * case.
     */
    private Context appContext;

    private EventReporter(Context context) {
        // Keeps the application context, not the given one, so the singleton does not keep an
        // Activity alive.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Checks twice, outside and inside the lock, so concurrent first calls build one instance and
     * later calls skip locking. Once an instance exists, later calls ignore their context
     * argument.
     */
    public static EventReporter getInstance(@NonNull Context context) {
        if (instance == null || instance.appContext == null) {
            synchronized (EventReporter.class) {
                if (instance == null || instance.appContext == null) {
                    instance = new EventReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * The only level method that passes isRealTime through; the others always report with it
     * false.
     */
    public void logInfo(String model, String scenario, Map<String, String> extras, boolean isRealTime) {
        String eventType = LogLevel.INFO.getText();
        logMonitor(eventType, model, scenario, extras, isRealTime);
    }

    public void logWarning(String model, String scenario, Map<String, String> extras) {
        String eventType = LogLevel.WARNING.getText();
        boolean isRealTime = false;
        logMonitor(eventType, model, scenario, extras, isRealTime);
    }

    @Deprecated
    public void logWarningText(String model, String senario, String extraMessage) {
        String eventType = LogLevel.WARNING.getText();
        boolean isRealTime = false;
        logMonitorMessage(eventType, model, senario, extraMessage, isRealTime);
    }

    public void logInfoWithMap(String model, String scenario, Map<String, String> extras) {
        String eventType = LogLevel.INFO.getText();
        boolean isRealTime = false;
        logMonitor(eventType, model, scenario, extras, isRealTime);
    }

    @Deprecated
    public void logInfoText(String model, String senario, String extraMessage) {
        String eventType = LogLevel.INFO.getText();
        boolean isRealTime = false;
        logMonitorMessage(eventType, model, senario, extraMessage, isRealTime);
    }

    public void logError(String model, String scenario, Map<String, String> extras) {
        String eventType = LogLevel.ERROR.getText();
        boolean isRealTime = false;
        logMonitor(eventType, model, scenario, extras, isRealTime);
    }

    @Deprecated
    public void logErrorText(String model, String senario, String extraMessage) {
        String eventType = LogLevel.ERROR.getText();
        boolean isRealTime = false;
        logMonitorMessage(eventType, model, senario, extraMessage, isRealTime);
    }

    /**
     * extras must not be null, because HashMap.putAll throws on null. It is copied after model,
     * scenario and eventType, so an extras key with one of those names replaces it. For example,
     * logWarning("gps", "start", {"code": "3"}) reports page and element "monitor" with model=gps,
     * scenario=start, eventType set to the warning text, and code=3.
     */
    public void logMonitor(String eventType, String model, String scenario, Map<String, String> extras, boolean isRealTime) {
        String pageName = "monitor";
        String elementId = "monitor";
        HashMap<String, String> map = new HashMap<>();
        map.put("model", model);
        map.put("scenario", scenario);
        map.put("eventType", eventType);
        map.putAll(extras);
        reportEvent(pageName, eventType, elementId, map, isRealTime);
    }

    /**
     * Unlike logMonitor, the map carries no eventType key, and the single message goes under
     * extra_message.
     */
    public void logMonitorMessage(String eventType, String model, String scenario, String extraMessage, boolean isRealTime) {
        String pageName = "monitor";
        String elementId = "monitor";
        HashMap<String, String> map = new HashMap<>();
        map.put("model", model);
        map.put("scenario", scenario);
        map.put("extra_message", extraMessage);
        reportEvent(pageName, eventType, elementId, map, isRealTime);
    }

    /**
     * The three values are stored as given, under page call_shipper, element call_time and event
     * type tap, never with high priority.
     */
    public void logCallTime(String duration, String cargoId, String telephone) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("duration", duration);
        extras.put("cargoId", cargoId);
        extras.put("telephone", telephone);
        String pageName = "call_shipper";
        String eventType = "tap";
        String elementId = "call_time";
        reportEvent(pageName, eventType, elementId, extras, false);
    }

    /**
     * The readable log line is written first, then the same fields go to StatisticsManager;
     * isRealTime only adds setHighPriority. Null extras are allowed here and send just the three
     * core fields.
     */
    public void reportEvent(String pageName, String eventType, String elementId,
                            Map<String, String> extras, boolean isRealTime) {

        buildLogMessage(pageName, eventType, elementId, extras);

        LogEventBuilder eventBuilder = new LogEventBuilder();
        eventBuilder.setPageName(pageName);
        eventBuilder.setElementId(elementId);
        eventBuilder.setEventType(eventType);

        if (isRealTime) {
            eventBuilder.setHighPriority();
        }

        if (extras != null) {
            for (String key : extras.keySet()) {
                eventBuilder.put(key, extras.get(key));
            }
        }

        StatisticsManager.getInstance().log(eventBuilder);
    }

    /**
     * Always reports with normal priority, since the Reporter interface has no real-time flag.
     */
    @Override
    public void reportLog(String pageName, String eventType, String elementId, Map<String, String> extras) {
        reportEvent(pageName, eventType, elementId, extras, false);
    }

    /**
     * Builds one line such as
     * "PageName:call_shipper;EventType:tap;ElementId:call_time;duration:12;" followed by the other
     * extras. The extras follow the map's iteration order, which HashMap does not fix.
     */
    private void buildLogMessage(String pageName, String eventType, String elementId, Map<String, String> extras) {
        StringBuilder builder = new StringBuilder();
        builder.append("PageName:").append(pageName).append(";");
        builder.append("EventType:").append(eventType).append(";");
        builder.append("ElementId:").append(elementId).append(";");
        if (extras != null) {
            for (String key : extras.keySet()) {
                builder.append(key)
                        .append(":")
                        .append(extras.get(key))
                        .append(";");
            }
        }
        LogUtil.i(tag, builder.toString());
    }

    /**
     * These match the keys logMonitor writes, so monitor events from either path carry model and
     * scenario under the same names.
     */
    private static final String KEY_MODEL = "model";
    private static final String KEY_SCENARIO = "scenario";
    private static final String KEY_EXTRA_MESSAGE = "extra_message";

    @Deprecated
    public static ClickEventBuilder createEventBuilderWithContext(@NonNull Context context) {
        // Uses the given context's application context instead of
        // LogisticsApplication.getInstance().
        return new ClickEventBuilder(context.getApplicationContext());
    }

    public static ClickEventBuilder createEventBuilder() {
        // If LogisticsApplication.getInstance() returns null, send only writes to the log and
        // broadcasts nothing.
        return new ClickEventBuilder(LogisticsApplication.getInstance());
    }

    public static ClickEventBuilder create() {
        return createEventBuilder();
    }

    /**
     * Each setter writes one property of the JsonObject, and addProperty replaces an existing
     * value, so the last call for a key wins: model("a").page("b") sends page_name "b". build does
     * not copy the builder, and every send broadcasts its current state again.
     */
    public static class ClickEventBuilder {
        private JsonObject json;
        private Context context;

        public ClickEventBuilder(Context context) {
            json = new JsonObject();
            this.context = context;
        }

        public ClickEventBuilder tap() {
            json.addProperty("event_type", "tap");
            return this;
        }

        public ClickEventBuilder view() {
            json.addProperty("event_type", "view");
            return this;
        }

        public ClickEventBuilder elementId(String elementId) {
            json.addProperty("element_id", elementId);
            return this;
        }

        public ClickEventBuilder pageName(String pageName) {
            json.addProperty("page_name", pageName);
            return this;
        }

        /**
         * A key of page_name, element_id or event_type here replaces what the named setters wrote.
         */
        public ClickEventBuilder putString(String key, String value) {
            json.addProperty(key, value);
            return this;
        }

        public ClickEventBuilder putInt(String key, int value) {
            json.addProperty(key, value);
            return this;
        }

        public ClickEventBuilder putLong(String key, long value) {
            json.addProperty(key, value);
            return this;
        }

        public ClickEventBuilder putBoolean(String key, boolean value) {
            json.addProperty(key, value);
            return this;
        }

        public ClickEventBuilder page(String pageName) {
            return pageName(pageName);
        }

        /** The module, model (setModel) names the page of the event. */
        public ClickEventBuilder module(String module) {
            return pageName(module);
        }

        public ClickEventBuilder model(String model) {
            return pageName(model);
        }

        public ClickEventBuilder setModel(String model) {
            return pageName(model);
        }

        /** The element, event and scenario (setScenario) name the element of the event. */
        public ClickEventBuilder element(String elementId) {
            return elementId(elementId);
        }

        public ClickEventBuilder event(String elementId) {
            return elementId(elementId);
        }

        public ClickEventBuilder setScenario(String scenario) {
            return elementId(scenario);
        }

        public ClickEventBuilder param(String key, String value) {
            return putString(key, value);
        }

        public ClickEventBuilder param(String key, long value) {
            return putLong(key, value);
        }

        public ClickEventBuilder addExtra(String key, String value) {
            return putString(key, value);
        }

        /** Page, element and event type are the common fields; they are set by the calls above. */
        public ClickEventBuilder withCommonFields() {
            return this;
        }

        /** Adds the time of the event in milliseconds under "time". */
        public ClickEventBuilder withTiming() {
            return putLong("time", System.currentTimeMillis());
        }

        public ClickEventBuilder build() {
            return this;
        }

        /**
         * Unlike report, adds no default event_type, so an unset type stays absent from the
         * payload.
         */
        public void track() {
            send();
        }

        /** A model/scenario event reported without an event type goes as an info event, as logInfo's do. */
        public void report() {
            if (!json.has("event_type")) {
                json.addProperty("event_type", LogLevel.INFO.getText());
            }
            send();
        }

        /**
         * The whole JSON travels as a string under the "data" extra; with a null context the event
         * is only logged.
         */
        public void send() {
            LogUtil.i("LogHelper", json.toString());
            Intent intent = new Intent(LogBroadcastReceiver.ACTION_LOG_COMMON);
            intent.putExtra("data", json.toString());
            if (context != null) LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Deprecated
    public static MonitorEventBuilder createMonitorBuilderWithContext(@NonNull Context context) {
        return new MonitorEventBuilder(context.getApplicationContext());
    }

    /**
     * A null LogisticsApplication instance has the same effect as in createEventBuilder.
     */
    public static MonitorEventBuilder createMonitorBuilder() {
        return new MonitorEventBuilder(LogisticsApplication.getInstance());
    }

    /**
     * Starts with page_name and element_id both set to monitor, matching the direct logMonitor
     * path. It writes model and scenario under their own keys instead of into the page or element.
     * event_type stays unset until a mark, error or performance call.
     */
    public static class MonitorEventBuilder {
        private JsonObject json;
        private Context context;

        public MonitorEventBuilder(Context context) {
            json = new JsonObject();
            this.context = context;
            json.addProperty("page_name", "monitor");
            json.addProperty("element_id", "monitor");
        }

        /**
         * module and category write this same key, so the last of the three called wins.
         */
        public MonitorEventBuilder model(String model) {
            json.addProperty(KEY_MODEL, model);
            return this;
        }

        public MonitorEventBuilder scenario(String scenario) {
            json.addProperty(KEY_SCENARIO, scenario);
            return this;
        }

        public MonitorEventBuilder putString(String key, String value) {
            json.addProperty(key, value);
            return this;
        }

        public MonitorEventBuilder putInt(String key, int value) {
            json.addProperty(key, value);
            return this;
        }

        public MonitorEventBuilder putLong(String key, long value) {
            json.addProperty(key, value);
            return this;
        }

        public MonitorEventBuilder putBoolean(String key, boolean value) {
            json.addProperty(key, value);
            return this;
        }

        /**
         * markError and error write the same value; markInfo and markWarning also use literal text
         * rather than LogLevel.
         */
        public MonitorEventBuilder markError() {
            json.addProperty("event_type", "error");
            return this;
        }

        public MonitorEventBuilder markInfo() {
            json.addProperty("event_type", "info");
            return this;
        }

        public MonitorEventBuilder markWarning() {
            json.addProperty("event_type", "warning");
            return this;
        }

        public MonitorEventBuilder module(String module) {
            return model(module);
        }

        public MonitorEventBuilder category(String category) {
            return model(category);
        }

        public MonitorEventBuilder action(String action) {
            return scenario(action);
        }

        public MonitorEventBuilder param(String key, String value) {
            return putString(key, value);
        }

        public MonitorEventBuilder param(String key, long value) {
            return putLong(key, value);
        }

        public MonitorEventBuilder error() {
            return markError();
        }

        public MonitorEventBuilder performance() {
            json.addProperty("event_type", "performance");
            return this;
        }

        /**
         * Unlike ClickEventBuilder.report, adds no default event_type before sending.
         */
        public void report() {
            send();
        }

        /**
         * Sends the same broadcast as ClickEventBuilder.send, so LogBroadcastReceiver cannot tell
         * the two builders apart.
         */
        public void send() {
            LogUtil.i("Important Log ", json.toString());
            Intent intent = new Intent(LogBroadcastReceiver.ACTION_LOG_COMMON);
            intent.putExtra("data", json.toString());
            if (context != null) LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
