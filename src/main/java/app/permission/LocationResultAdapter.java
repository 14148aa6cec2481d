/*
 * Forwards a location status result to the listener of its LocationStep, and drops the result once
 * cancelFlow has cleared that listener.
 */
package app.permission;

import com.fentadex.logistics.loccompat.LocationSettingsHelper;

class LocationResultAdapter implements LocationSettingsHelper.StatusNotifier {
    final LocationPermissionHelper.LocationStep step;

    LocationResultAdapter(LocationPermissionHelper.LocationStep step) {
        this.step = step;
    }

    @Override
    public void onResult(boolean opened) {
        if (step.listener != null) {
            step.listener.onResult(opened);
        }
    }
}
