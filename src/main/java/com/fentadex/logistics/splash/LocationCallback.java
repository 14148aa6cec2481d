/*
 * Handles the location result for the splash screen. It detaches and stops the client, and on
 * success saves the coordinates, address and city id to preferences. In both outcomes it then asks
 * the activity to fetch advertisements through startMain.
 */
package com.fentadex.logistics.splash;

import com.fentadex.logistics.lbs.LocationClient2;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationListener;
import com.fentadex.logistics.common.ui.widget.ReverseGeocodeHelper;
import com.fentadex.logistics.model.AppPreferences;
import app.model.City;
import com.lorvonix.lib.util.StringUtil;

class LocationCallback implements LocationListener {
    final SplashActivity activity;
    final LocationClient2 locationService;

    LocationCallback(SplashActivity activity, LocationClient2 locationService) {
        this.activity = activity;
        this.locationService = locationService;
    }

    @Override
    public void onGetLocationResult(LocationInfo locationInfo) {
        // Stops first, so the client is released whether or not the fix succeeded.
        locationService.unregisterListener(this);
        locationService.stop();

        if (locationInfo.isSuccess()) {
            double[] location = new double[2];
            // Stored as longitude then latitude, for example {120.1, 30.2}.
            location[0] = locationInfo.getLongitude();
            location[1] = locationInfo.getLatitude();
            AppPreferences.saveLocation(location);
            AppPreferences.setLastAddressInfo(locationInfo.getAddress());

            // 解析城市信息
            City city = ReverseGeocodeHelper.resolveAddress(locationInfo);
            // The city id is saved only when a valid city is resolved, with its string code
            // converted through StringUtil.toInt.
            if (city != null && city.isValid()) {
                AppPreferences.setLastCityId(StringUtil.toInt(city.getCode()));
            }

            activity.startMain();
        } else {
            activity.startMain();
        }
    }
}
