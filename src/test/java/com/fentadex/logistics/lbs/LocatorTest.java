/*
 * Robolectric tests of the location clients from FentaDexLocator and of the one-shot LbsManager
 * request, fed by last-known fixes planted per provider in the shadow LocationManager. Each test
 * plants only the providers it needs, so which client sees a fix depends on the providers that
 * client reads. locateOnce drives a client from start to stop and insists on exactly one answer.
 * The last test checks that one request answers its own listener, notifies the cache listener from
 * initWithListener and leaves the fix readable through getLastKnownLocation.
 */
package com.fentadex.logistics.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Locating the driver: the clients' location modes, the one-shot request and the fix cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocatorTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before every test so that the clients' lookups run
        // with them.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Plants a last-known fix for one provider; any provider left unset has no fix.
     */
    private void lastFix(String provider, double lat, double lon) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(provider, l);
    }

    /**
     * Registers a collecting listener, then runs start, drains the main looper and stops, in that
     * order, so that results posted to the main thread arrive before stop.
     */
    private LocationInfo locateOnce(LocationClient2 client) {
        final List<LocationInfo> results = new ArrayList<>();
        client.registerListener(new LocationListener() {
            @Override
            public void onGetLocationResult(LocationInfo value) {
                results.add(value);
            }
        });
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        client.stop();
        // Exactly one result per start: no answer or a second delivery fails the test.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void deviceOnlyClientIgnoresNetworkFixWhileHighAccuracyUsesIt() {
        // Only a network fix exists here, so the two clients can be told apart by whether they
        // accept it.
        lastFix(LocationManager.NETWORK_PROVIDER, 31.2, 121.5);

        // The device-only client does not take the network fix, so with no GPS fix it reports
        // failure.
        assertFalse(locateOnce(FentaDexLocator.getDeviceOnlyClient(app)).isSuccess());

        LocationInfo highAccuracy = locateOnce(FentaDexLocator.getHighAccuracyClient(app));
        assertTrue(highAccuracy.isSuccess());
        assertEquals(0, highAccuracy.getLocationType()); // network fix
    }

    @Test
    public void deviceOnlyClientReportsGpsFix() {
        lastFix(LocationManager.GPS_PROVIDER, 30.5, 114.3);

        LocationInfo info = locateOnce(FentaDexLocator.getDeviceOnlyClient(app));
        assertTrue(info.isSuccess());
        assertEquals(1, info.getLocationType()); // GPS fix
        // The latitude must come through unchanged from the planted GPS fix, within 1e-9.
        assertEquals(30.5, info.getLatitude(), 1e-9);
    }

    @Test
    public void oneShotRequestCachesTheFixAndNotifiesTheCacheListener() {
        final List<LocationInfo> cached = new ArrayList<>();
        // The cache listener is installed before the request, so the request's fix can reach it.
        LbsManager.initWithListener(app, new LocationCallback() {
            @Override
            public void onLocationResult(LocationInfo locationInfo) {
                cached.add(locationInfo);
            }
        });
        lastFix(LocationManager.NETWORK_PROVIDER, 22.5, 113.9);
        final List<LocationInfo> answers = new ArrayList<>();
        LbsManager.requestLocation(app, new LocationResultListener() {
            @Override
            public void onGetLocationResult(LocationInfo value) {
                answers.add(value);
            }
        });
        // The request's answer is delivered only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        // One cache notification for one request: the fix was cached exactly once.
        assertEquals(1, cached.size());
        // The cached fix is the planted network one at 22.5.
        LocationInfo last = FentaDexLocator.getLastKnownLocation(app);
        assertNotNull(last);
        assertEquals(22.5, last.getLatitude(), 1e-9);
        // Runs only after all the assertions pass, and calls LbsManager.init without a listener.
        LbsManager.init(app);
    }
}
