/*
 * Go-to-settings button handler for the location dialog. It reaches the main activity through the
 * owning LocationPermissionCallback and asks LocationSettingsHelper to open the permission
 * settings screen.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

import com.fentadex.logistics.loccompat.LocationSettingsHelper;

class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    final LocationPermissionCallback owner;

    OpenLocationSettingsListener(LocationPermissionCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocationSettingsHelper.openPermissionSettings(owner.activity.self());
    }
}
