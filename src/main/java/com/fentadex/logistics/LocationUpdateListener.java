/*
 * Location callback that saves each fix: the coordinates, the address text, and the numeric city
 * ID when reverse geocoding gives a valid city. A fix with no valid city keeps the previously
 * saved city ID.
 */
package com.fentadex.logistics;

import com.fentadex.logistics.common.ui.widget.ReverseGeocodeHelper;
import com.fentadex.logistics.lbs.LocationCallback;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.util.StringUtil;

import app.model.City;

class LocationUpdateListener implements LocationCallback {
    final LogisticsApplication application;

    LocationUpdateListener(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public void onLocationResult(LocationInfo locationInfo) {
        // The pair is stored longitude first, then latitude, so readers of the saved location must
        // use the same order.
        AppPreferences.saveLocation(new double[]{locationInfo.getLongitude(), locationInfo.getLatitude()});
        AppPreferences.setLastAddressInfo(locationInfo.getAddress());
        City cityInfo = ReverseGeocodeHelper.resolveAddress(locationInfo);
        // A null or invalid city skips the update and leaves the last city ID unchanged.
        if (cityInfo != null && cityInfo.isValid()) {
            int cityId = StringUtil.toInt(cityInfo.getCode());
            AppPreferences.setLastCityId(cityId);
        }
    }
}
