package com.fentadex.logistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import web.urls.WebUrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A shake of the phone draws a red packet from the server; opening it shows the packet's result page.
 * Before a packet is drawn there is nothing to open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class ShakeTest {
    private static final String SHAKE = "com.fentadex.logistics.common.ui.ShakeActivity";

    /**
     * Clears the splash screen's initialized flag, so this test's login goes through the app's
     * start path again instead of taking it as done by an earlier test.
     */
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void shakeDrawsAPacketThatOpensItsResultPage() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // The accelerometer is added to the shadow sensor manager before the screen is launched,
        // so it is already listed when the screen starts.
        ShadowSensorManager sensors = shadowOf((SensorManager) ProgramStart.app().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        Activity shake = ProgramStart.launch(SHAKE, null);
        View open = shake.findViewById(R.id.btn_open);
        assertEquals(View.GONE, open.getVisibility());
        open.performClick();
        assertTrue(ProgramStart.dialogText(), ProgramStart.dialogText().contains("无效的红包"));
        assertNull("no packet yet: nothing to open", shadowOf(shake).getNextStartedActivity());

        // A reading of 30 on x, with gravity's 9.8 on z, stands for one hard sideways jolt.
        SensorEvent jolt = SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0f, 9.8f}).build();
        sensors.sendSensorEventToListeners(jolt);
        // The draw goes through the server and comes back later, so this polls at most 50 times
        // with 100 ms each, about 5 s. It stops as soon as the button shows.
        for (int i = 0; i < 50 && open.getVisibility() != View.VISIBLE; i++) {
            ProgramStart.settle(100);
        }
        assertTrue(ProgramStart.server().calls().contains("/logistics/shake"));
        assertEquals(View.VISIBLE, open.getVisibility());

        open.performClick();
        Intent result = shadowOf(shake).getNextStartedActivity();
        assertNotNull("result page", result);
        assertEquals("com.fentadex.logistics.carrier.ui.ShakeResultWebActivity", result.getComponent().getClassName());
        String url = result.getStringExtra("url");
        // The extra must be the base URL followed only by digits giving a number above zero.
        // parseLong throws on anything else, which also fails the test.
        assertTrue(url, url.startsWith(WebUrls.getShakeResultUrl()) && Long.parseLong(url.substring(WebUrls.getShakeResultUrl().length())) > 0);
    }
}
