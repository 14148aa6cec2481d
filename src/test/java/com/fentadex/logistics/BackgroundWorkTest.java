/*
 * End-to-end checks that work running outside any screen reaches the test server. It covers the
 * network test report, position uploads with their address, the city sync into the place database,
 * a crash report written to disk then uploaded and deleted, and a call to a shipper. Each test
 * logs in and then triggers the work through a click, the started services, a scheduled alarm, a
 * broadcast or an uncaught exception on a thread. Because the work runs asynchronously, it then
 * polls ProgramStart.settle in 100 ms steps until the server has recorded the expected path.
 * deviceAt sets the GPS position the app reads.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import com.fentadex.logistics.cargo.list.DriverViewGoodsActivity;
import com.fentadex.logistics.common.ui.SettingsActivity;
import com.fentadex.logistics.model.provider.PlaceDatabase;
import com.google.gson.JsonObject;
import com.lorvonix.lib.lbsupload.LocUpReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network test's report and the background work of the started program reach the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class BackgroundWorkTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    /** The device's own position: a GPS fix in Shenzhen's Nanshan district. */
    static void deviceAt(double lat, double lon) {
        // Both location permissions are granted, then only the last known GPS location is set; no
        // updates are pushed, so the app sees the new place when it next reads it.
        shadowOf(ProgramStart.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        LocationManager lm = (LocationManager) ProgramStart.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void networkTestReportIsUploaded() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity settings = ProgramStart.launch(SettingsActivity.class.getName(), null);
        settings.findViewById(R.id.item_network_test).performClick();
        Activity ping = ProgramStart.runUntil("com.fentadex.ymm.lib_ping.PingActivity", 5000);
        assertNotNull(ping);
        ping.findViewById(com.fentadex.ymm.lib_ping.R.id.btn_start).performClick();
        // Up to 300 polls, about 30 s of settling, because the ping, traceroute and wget steps all
        // run before the upload.
        for (int i = 0; i < 300 && ProgramStart.server().received("/upload/upload2Mongo").isEmpty(); i++) {
            ProgramStart.settle(100);
        }
        // Extra settling gives any second upload time to arrive, so the size check below can catch
        // it.
        ProgramStart.settle(300);
        List<JsonObject> reports = ProgramStart.server().received("/upload/upload2Mongo");
        assertEquals(1, reports.size());
        // Only the first part of the single report is inspected; its name is the report id that
        // the ping screen shows.
        JsonObject part = reports.get(0).getAsJsonArray("parts").get(0).getAsJsonObject();
        String text = part.get("text").getAsString();
        // ping, traceroute and wget each answered for the config's address, this machine's server stand-in
        java.net.URI self = java.net.URI.create(ProgramStart.server().url());
        // Host and port are taken from the server's url, so the check holds whatever port it was
        // given.
        assertTrue(text, text.contains("8 packets transmitted, 8 received") && text.contains("traceroute to " + self.getHost())
                && text.contains("Connecting to " + self.getHost() + ":" + self.getPort() + "... connected."));
        String screen = ProgramStart.screenTexts(ping);
        // The success message on the ping screen must carry the same id as the uploaded part.
        assertTrue(screen, screen.contains("测试成功，报告id为: " + part.get("name").getAsString()));
    }

    @Test
    public void startedProgramUploadsPositionAndSyncsCities() throws Exception {
        // This position is expected to resolve to the Nanshan district of Shenzhen, as the address
        // assertion below shows.
        deviceAt(22.53, 113.93);
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        ProgramStart.runStartedServices();
        JsonObject position = null;
        // Waits for both the login position upload and the city sync, up to 100 polls, since
        // either may finish first.
        for (int i = 0; i < 100 && (position == null || !hasCity("330100")); i++) {
            ProgramStart.settle(100);
            // Matching by latitude alone keeps this upload apart from the later Hangzhou one.
            position = uploadedAt(22.53);
        }
        assertNotNull("the login position", position);
        assertEquals("广东省深圳市南山区", position.get("address").getAsString());

        assertTrue("the server's new city is in the place database", hasCity("330100"));

        // the driver drives to Hangzhou (a city the sync brought); the hourly alarm the start set goes off
        deviceAt(30.27, 120.15);
        android.app.AlarmManager alarms = (android.app.AlarmManager) ProgramStart.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm hourly = null;
        // Searches all scheduled alarms for one that has a PendingIntent, repeats hourly, and
        // whose saved intent targets LocUpReceiver; if several match, the last one found is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && alarm.interval == android.app.AlarmManager.INTERVAL_HOUR
                    && LocUpReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                hourly = alarm;
            }
        }
        assertNotNull("the hourly position upload is scheduled on the first start", hourly);
        // Firing the alarm delivers its PendingIntent to LocUpReceiver, which is expected to read
        // the new position and upload it.
        shadowOf(alarms).fireAlarm(hourly);
        JsonObject hangzhou = null;
        for (int i = 0; i < 100 && hangzhou == null; i++) {
            ProgramStart.settle(100);
            hangzhou = uploadedAt(30.27);
        }
        assertNotNull("the alarm's position", hangzhou);
        // The Hangzhou address stops at the city, unlike the district-level Shenzhen one above.
        assertEquals("浙江省杭州市", hangzhou.get("address").getAsString());
    }

    /** The position the server received at this latitude, or null. */
    private static JsonObject uploadedAt(double lat) {
        // Scans every postposlist upload and every entry in its list array; the latitude
        // comparison is exact, so the app must report it unchanged.
        for (JsonObject upload : ProgramStart.server().received("/positionservice/pos/v2/postposlist")) {
            for (com.google.gson.JsonElement p : upload.getAsJsonArray("list")) {
                if (p.getAsJsonObject().get("lat").getAsDouble() == lat) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean hasCity(String id) {
        // Looks up the city table by Id; try-with-resources closes the cursor, and moveToFirst is
        // true only when a row matched.
        try (Cursor c = PlaceDatabase.openDatabase(ProgramStart.app()).rawQuery("SELECT Name FROM city WHERE Id = ?", new String[] {id})) {
            return c.moveToFirst();
        }
    }

    @Test
    public void crashReportIsWrittenAndUploaded() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("崩溃");
            }
        }, "worker");
        // The exception escapes run on its own thread, so the test thread goes on, and join waits
        // until that thread has died before the report folder is read.
        worker.start();
        worker.join();
        java.io.File written = null;
        for (java.io.File report : new java.io.File(com.lorvonix.lib.crashhandler.Environment.get().getCrashLogStorePath()).listFiles()) {
            String text = new String(java.nio.file.Files.readAllBytes(report.toPath()), "UTF-8");
            // A file counts only if it holds the crash message and also its own file name, which
            // is the report id.
            if (text.contains("崩溃") && text.contains(report.getName())) {
                written = report;
            }
        }
        assertNotNull("a report named by its id, with the crash", written);

        // the sender's alarm (crashhandler Receiver) fires: the reports go to the crash host, over
        // HTTPS through the device's proxy (the stand-in), and are deleted once it confirms
        ProgramStart.app().sendBroadcast(new android.content.Intent(com.lorvonix.lib.crashhandler.sender.receiver.Receiver.ACTION_SHUTUP_OVER));
        // Polls until the file is deleted, up to 300 steps of 100 ms, since deletion follows the
        // server's confirmation.
        for (int i = 0; i < 300 && written.exists(); i++) {
            ProgramStart.settle(100);
        }
        JsonObject uploaded = null;
        for (JsonObject upload : ProgramStart.server().received("/upload/uploadCrushLog")) {
            for (com.google.gson.JsonElement part : upload.getAsJsonArray("parts")) {
                // Matches the uploaded part by the file's name, so any other report uploaded at
                // the same time is ignored.
                if (part.getAsJsonObject().get("name").getAsString().equals(written.getName())) {
                    uploaded = part.getAsJsonObject();
                }
            }
        }
        assertNotNull("the report, named by its id", uploaded);
        assertTrue(uploaded.get("text").getAsString().contains("崩溃"));
        assertTrue("deleted once the server confirmed it", !written.exists());
    }

    @Test
    public void callToAShipperIsUploaded() throws Exception { // the call log that the started service keeps
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        ProgramStart.verifyDriver(main);
        ProgramStart.runStartedServices();
        // Opens the cargo list for the route between codes 310100 and 440100, then polls up to
        // about 5 s for a visible call button in its rows.
        Activity route = ProgramStart.launch(DriverViewGoodsActivity.createIntent(ProgramStart.app(), 310100, 440100));
        android.widget.Button call = null;
        for (int i = 0; i < 50 && call == null; i++) {
            ProgramStart.settle(100);
            call = findCall(route.getWindow().getDecorView());
        }
        assertNotNull("a cargo row's call button", call);
        call.performClick();
        // The click is expected to send one gettelsbymessageid request; exactly one is allowed,
        // and its id must be positive.
        for (int i = 0; i < 50 && ProgramStart.server().received("/logistics/cargo/gettelsbymessageid").isEmpty(); i++) {
            ProgramStart.settle(100);
        }
        List<JsonObject> uploaded = ProgramStart.server().received("/logistics/cargo/gettelsbymessageid");
        assertEquals(1, uploaded.size());
        assertTrue(uploaded.get(0).get("id").getAsLong() > 0);
    }

    private static android.widget.Button findCall(android.view.View view) {
        // Depth-first search of the view tree that returns the first shown Button with id
        // btn_call; hidden or non-Button views with that id are passed over, and null means none
        // is there yet.
        if (view.getId() == R.id.btn_call && view instanceof android.widget.Button && view.isShown()) {
            return (android.widget.Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.Button found = findCall(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
