/*
 * Turns a longitude and latitude into an address through the Baidu map SDK's GeoCoder. It converts
 * the coordinates first, then reports a City found by PlaceManager and the SDK's address string.
 * Callbacks and requestId are fields, so only one request is tracked: a new call replaces the
 * previous callback, and the shared result handler clears them after reporting. The timed variant
 * posts GeocodeTimeoutTask, which reports an empty position if the timer is not cancelled within
 * 60 seconds.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.lbs.LocationInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import app.model.City;
import app.place.PlaceManager;

public class ReverseGeocodeHelper implements OnGetGeoCoderResultListener {


    @Override
    public void onGetGeoCodeResult(GeoCodeResult dialog) {

    }

    public interface AddressCallback {

        void onAddress(City address);
    }

    public interface LocationCallback {

        void onLocation(Long requestId, String position);
    }

    private Context context;
    private GeoCoder geoCoder;
    private AddressCallback callback;
    /**
     * Package-private so GeocodeTimeoutTask can read it and clear it along with requestId.
     */
    LocationCallback timeoutCallback;
    long requestId = 0L;

    /**
     * Bound to the looper of the thread that constructs the helper, so the timeout runs on that
     * thread.
     */
    private Handler handler = new Handler();

    private Runnable timeoutTask = new GeocodeTimeoutTask(this);

    /**
     * Registers this object as the GeoCoder's result listener, so results arrive in
     * onGetReverseGeoCodeResult.
     */
    public ReverseGeocodeHelper(Context context) {

        this.context = context;
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Deprecated
    public boolean reverseGeocodeOnce(double longitude, double latitude,
                                      AddressCallback callback) {

        // Zero, negative and NaN values all fail this test, so points on or south of the equator
        // or west of the prime meridian are rejected.
        if (!(longitude > 0 && latitude > 0)) {
            return false;
        }
        this.callback = callback;
        LatLng latLng = new LatLng(latitude, longitude);
        requestReverseGeocode(latLng);
        return true;
    }

    public boolean reverseGeocodeWithTimeout(long requestId, double longitude,
                                             double latitude, LocationCallback callback) {

        // Invalid coordinates are reported right away with the invalid-location string, and no
        // timer is set.
        if (!(longitude > 0 && latitude > 0)) {
            if (callback != null) {
                callback.onLocation(requestId, context.getString(R.string.location_info_invalidate));
            }
            return false;
        }
        if (callback != null) {
            this.requestId = requestId;
            this.timeoutCallback = callback;
            LatLng latLng = new LatLng(latitude, longitude);
            requestReverseGeocode(latLng);
            // Any earlier timer is cancelled first, so only the latest request carries the
            // 60-second timeout.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 60000);
        }
        return true;
    }


    private void requestReverseGeocode(LatLng latLng) {

        geoCoder.reverseGeoCode(
                new ReverseGeoCodeOption().location(convertToBaidu(latLng)));

    }

    public static LatLng convertToBaidu(LatLng latLng) {

        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        // 待转换坐标
        converter.coord(latLng);
        return converter.convert();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        City address = null;
        String position = "";
        // An error result leaves address null and position empty, and both are still passed to any
        // registered callbacks.
        if (result != null &&
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            // response failed
        } else if (result != null) {
            if (result.getAddressDetail() != null) {
                // The timer is cancelled only when address details exist. Otherwise it stays
                // posted, but the callback is cleared below, so when it fires it only resets
                // requestId.
                handler.removeCallbacks(timeoutTask);
                address = resolveAddress(result);
            }

            if (result.getAddress() != null) {
                position = result.getAddress();
                LogUtil.i("geoCoder", "reverse in GeocodeSearchHelper: " + position);
            }
        }
        if (callback != null) {
            callback.onAddress(address);
        }

        if (timeoutCallback != null) {
            timeoutCallback.onLocation(requestId, position);
        }
        // Clearing both callbacks means each registered callback is reported to at most once,
        // whether by this handler or by the timeout.
        callback = null;
        timeoutCallback = null;
    }

    private City resolveAddress(ReverseGeoCodeResult result) {

        City address;
        ReverseGeoCodeResult.AddressComponent comp = result.getAddressDetail();
        if (comp != null) {
            String administrativeArea = comp.province;
            String locality = comp.city;
            // When the component has no city, the district fills that slot, so PlaceManager
            // receives the district twice.
            if (TextUtils.isEmpty(locality)) {
                locality = comp.district;
            }
            address = PlaceManager.getInstance(context).findPlace(administrativeArea, locality,
                    comp.district);
        } else {
            address = null;
        }
        return address;
    }

    /**
     * Static lookup for an already located LocationInfo; it uses the application context instead
     * of a helper instance.
     */
    public static City resolveAddress(LocationInfo info) {

        return PlaceManager.getInstance(LogisticsApplication.getInstance())
                .findPlace(info.getProvince(), info.getCity(), info.getDistrict());
    }
}
