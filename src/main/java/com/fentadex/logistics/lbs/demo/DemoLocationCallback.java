/*
 * Listener on the demo client. Each result either updates the text view or, once the activity is
 * finishing, detaches itself and stops the client.
 */
package com.fentadex.logistics.lbs.demo;

import android.app.Activity;
import android.widget.TextView;

import com.fentadex.logistics.lbs.LocationClient2;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationListener;

/**
 * Shows each fix of the demo's client in its text view. The client repeats at its interval and
 * the demo never stops it, so the first fix that arrives after the activity is finishing stops it.
 */
class DemoLocationCallback implements LocationListener {

    private final Activity activity;
    private final TextView textView;
    private final LocationClient2 client;

    DemoLocationCallback(Activity activity, TextView textView, LocationClient2 client) {
        this.activity = activity;
        this.textView = textView;
        this.client = client;
    }

    @Override
    public void onGetLocationResult(LocationInfo value) {
        // Checked on every result, so a fix that arrives after the activity closes never touches
        // its views.
        if (activity.isFinishing()) {
            client.unregisterListener(this);
            client.stop();
            return;
        }
        // String.valueOf shows "null" for a null result instead of throwing.
        textView.setText(String.valueOf(value));
    }
}
