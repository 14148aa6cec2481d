package com.fentadex.logistics;

import com.google.gson.JsonObject;
import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An event logged at once (as the crash handler's brief crash info is) reaches the log server with
 * its fields; so does a tap the screens log by broadcast, relayed by the started program's service,
 * and the length of a call to a shipper, logged as a tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class StatisticsUploadTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void eventReachesTheLogServer() {
        String id = "crash-" + System.nanoTime();
        StatisticsManager.getInstance().log(new LogEventBuilder().setPageName("crash").setElementId("crash")
                .setEventType("crash").put("crash_id", id), true);
        JsonObject received = null;
        for (JsonObject e : ProgramStart.server().logEvents()) {
            if (e.has("crash_id") && id.equals(e.get("crash_id").getAsString())) {
                received = e;
            }
        }
        assertNotNull(received);
        assertEquals("crash", received.get("page_name").getAsString());
        assertEquals("crash", received.get("event_type").getAsString());
    }

    @Test
    public void tapLoggedByBroadcastReachesTheLogServer() throws Exception {
        android.app.Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        ProgramStart.runStartedServices();
        for (android.support.v4.app.Fragment tab : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.fentadex.logistics.common.ui.fragment.SearchCargoesFragment) {
                tab.getView().findViewById(R.id.btn_title_right_text).performClick(); // the call records button
            }
        }
        JsonObject received = awaitLogged("element_id", "call_log_btn");
        assertNotNull(received);
        assertEquals("cargolist", received.get("page_name").getAsString());

        // the length of a call to a shipper goes as a tap too
        String cargoId = "cargo-" + System.nanoTime();
        app.logging.EventReporter.getInstance(main).logCallTime("30", cargoId, "18600000007");
        received = awaitLogged("cargoId", cargoId);
        assertNotNull(received);
        assertEquals("call_shipper", received.get("page_name").getAsString());
        assertEquals("tap", received.get("event_type").getAsString());
    }

    /** The log server's event with the field's value, waiting up to 40 minutes of the device's time. */
    private static JsonObject awaitLogged(String field, String value) {
        JsonObject received = null;
        for (int i = 0; i < 40 && received == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
            ProgramStart.settle(100);
            for (JsonObject e : ProgramStart.server().logEvents()) {
                if (e.has(field) && value.equals(e.get(field).getAsString())) {
                    received = e;
                }
            }
        }
        return received;
    }
}
