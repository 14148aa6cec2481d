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

/** An event logged at once (as the crash handler's brief crash info is) reaches the log server with its fields. */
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
}
