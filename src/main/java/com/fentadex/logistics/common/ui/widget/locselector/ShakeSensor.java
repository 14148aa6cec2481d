/*
 * Accelerometer listener that turns strong readings into onShake calls. setListener both stores
 * the listener and registers or unregisters this object with the sensor manager, so one call
 * starts or stops sampling. onSensorChanged compares the magnitude of each reading with the
 * threshold, and lastShakeTime enforces the gap between reports.
 */
package com.fentadex.logistics.common.ui.widget.locselector;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the phone: the accelerometer shows a jolt well above gravity. Shakes closer
 * than a second apart count once. Listening starts with setListener and stops with setListener(null).
 */
public class ShakeSensor implements SensorEventListener {
    /**
     * The threshold applies to total acceleration with gravity included: 2.5 * 9.80665 ≈ 24.5
     * m/s². A phone lying still reads about 9.8, so it never trips the threshold.
     */
    private static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    private static final long MIN_INTERVAL_MS = 1000;

    public interface ShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private ShakeListener listener;
    private long lastShakeTime;

    public ShakeSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
        // Without a sensor service, setListener only stores the listener and no shake is ever
        // reported.
        if (sensorManager != null) {
            if (listener == null) {
                sensorManager.unregisterListener(this);
                return;
            }
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // On a device without an accelerometer nothing is registered, so onShake never fires.
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Magnitude of the reading. For example, (20, 10, 9.8) gives sqrt(596.04) ≈ 24.4, just
        // under the threshold.
        double force = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        // A strong reading within 1000 ms of the last reported shake is ignored. lastShakeTime
        // starts at 0, so the first strong reading always counts.
        if (force > SHAKE_THRESHOLD && now - lastShakeTime > MIN_INTERVAL_MS) {
            lastShakeTime = now;
            // The null check keeps a reading that arrives after setListener(null) from failing.
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
