/*
 * Adds requestLocation to the shared locator. It registers a throwaway listener on the client from
 * getClient and starts the client, and that listener detaches itself and stops the client on the
 * first result.
 */
package com.fentadex.logistics.lbs;

import android.content.Context;

/**
 * {@link FentaDexLocator} plus a one-shot location request.
 */
public class LbsManager extends FentaDexLocator {

    /**
     * 定位一次：回调第一次定位结果后注销监听并停止定位
     */
    public static void requestLocation(Context context, final LocationResultListener listener) {
        final LocationClient2 client = getClient(context);
        client.registerListener(new LocationListener() {
            @Override
            public void onGetLocationResult(LocationInfo value) {
                // Unregisters and stops before calling back, so the caller's listener can start a
                // new request without this one delivering again.
                client.unregisterListener(this);
                client.stop();
                listener.onGetLocationResult(value);
            }
        });
        // Started only after registering, so the first result cannot arrive before a listener is
        // in place.
        client.start();
    }
}
