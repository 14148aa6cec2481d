/*
 * Receives the JSON events that the EventReporter builders broadcast and forwards them to
 * StatisticsManager.
 */
package app.logging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one LogReceiver and registers it for ACTION_LOG_COMMON both with LocalBroadcastManager (the
 * EventReporter builders) and with the context (senders that use Context.sendBroadcast).
 * handleLogJson turns one JSON payload into one StatisticsManager event.
 */
public class LogBroadcastReceiver {
    @Deprecated
    public static final String ACTION_LOG_COMMON = "com.fentadex.logistics.log.common";
    private static final String KEY_PAGE_NAME = "page_name";
    private static final String KEY_ELEMENT_ID = "element_id";
    private static final String KEY_EVENT_TYPE = "event_type";
    private static final String TAG = LogBroadcastReceiver.class.getSimpleName();
    private BroadcastReceiver receiver;

    public LogBroadcastReceiver() {
        // The LogReceiver is given this instance so it can hand payloads to handleLogJson; one
        // receiver object serves both registrations.
        this.receiver = new LogReceiver(this);
    }

    /**
     * Every key, including page_name, element_id and event_type, is also copied as an extra, and
     * optString turns numbers and booleans into text, so putInt("count", 42) arrives as "42".
     * Malformed JSON is printed and the event dropped. No event is sent while
     * StatisticsManager.getInstance() returns null.
     */
    void handleLogJson(String json) {
        try {
            JSONObject j = new JSONObject(json);
            if (StatisticsManager.getInstance() != null) {
                LogEventBuilder eb = new LogEventBuilder();
                eb.setPageName(j.optString(KEY_PAGE_NAME))
                        .setElementId(j.optString(KEY_ELEMENT_ID))
                        .setEventType(j.optString(KEY_EVENT_TYPE));
                Iterator keys = j.keys();
                while (keys.hasNext()) {
                    Object key = keys.next();
                    eb.put((String) key, j.optString((String) key));
                }
                StatisticsManager.getInstance().log(eb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void register(Context context) {
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(ACTION_LOG_COMMON);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter1);
        context.registerReceiver(receiver, intentFilter1);
    }

    /**
     * Both unregister calls assume register ran with this context; Context.unregisterReceiver
     * throws IllegalArgumentException for a receiver it does not hold.
     */
    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        context.unregisterReceiver(receiver);
    }
}
