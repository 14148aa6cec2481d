/*
 * Robolectric test that plants a network fix at 31.2 and a GPS fix at 30.5, opens DemoActivity and
 * reads the text of R.id.tv. Because the two fixes differ, latitude=30.5 in the text shows the
 * screen reported the GPS fix, which is the one the device-only client takes. isSuccess=true shows
 * the lookup succeeded.
 */
package com.fentadex.logistics.lbs.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.fentadex.logistics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The location demo screen shows the device-only client's fix. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DemoActivityTest {

    @Test
    public void showsTheGpsFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(31.2);
        network.setLongitude(121.5);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(30.5);
        gps.setLongitude(114.3);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);

        // setup() runs create, start and resume; the idle that follows delivers the location
        // result posted to the main looper.
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String shown = ((TextView) demo.findViewById(R.id.tv)).getText().toString();
        // The shown text is the failure message, so a miss prints what the screen displayed; the
        // network fix would show latitude=31.2 instead.
        assertTrue(shown, shown.contains("latitude=30.5") && shown.contains("isSuccess=true"));
    }
}
