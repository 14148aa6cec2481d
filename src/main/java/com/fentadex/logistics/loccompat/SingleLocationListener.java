/*
 * Framework LocationListener whose callbacks are all empty, so any update or provider change it
 * receives is dropped.
 */
package com.fentadex.logistics.loccompat;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Listener for a single location update. The request is only made to wake the providers up and
 * refresh their last known fix, so the results themselves are not used.
 */
class SingleLocationListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
