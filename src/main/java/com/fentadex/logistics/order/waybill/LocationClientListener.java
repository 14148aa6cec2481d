/*
 * Turns a location result into a single LocationCallback call. On the first result it detaches
 * itself and stops the client, so each request is one-shot.
 */
package com.fentadex.logistics.order.waybill;

import com.fentadex.logistics.lbs.LocationClient2;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationListener;

final class LocationClientListener implements LocationListener {
    final LocationClient2 locationClient;
    final ReceiptRepository.LocationCallback callback;

    LocationClientListener(LocationClient2 locationClient, ReceiptRepository.LocationCallback callback) {
        this.locationClient = locationClient;
        this.callback = callback;
    }

    @Override
    public void onGetLocationResult(LocationInfo locationInfo) {
        locationClient.unregisterListener(this);
        locationClient.stop();
        if (callback != null) {
            // A failed fix is passed on as null. The callers in this flow then send 0, 0 and an
            // empty address in place of a location.
            if (locationInfo.isSuccess()) {
                callback.onLocation(locationInfo);
            } else {
                callback.onLocation(null);
            }
        }
    }
}
