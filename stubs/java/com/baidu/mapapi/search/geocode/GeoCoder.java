// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode): geocoding without the Baidu
// service, from the stand-ins' place table (com.baidu.location.PlaceTable). Reverse geocoding names
// the place a point lies in and lists the places around it, nearest first; geocoding finds the
// first place whose address holds the text. Results are delivered on the main thread; nothing found
// gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.PlaceTable;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        Context context = SDKInitializer.getContext();
        if (context != null) {
            List<PlaceTable.Place> around = PlaceTable.near(context, option.location.latitude, option.location.longitude, 10);
            if (!around.isEmpty()) {
                PlaceTable.Place place = around.get(0);
                ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
                c.province = place.level(1);
                c.city = place.level(2);
                c.district = place.level(3);
                c.street = "";
                c.streetNumber = "";
                result.addressDetail = c;
                result.address = place.address();
                for (PlaceTable.Place p : around) {
                    result.poiList.add(poi(p));
                }
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** The first place of the place table whose address holds the option's address. */
    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.address == null) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        Context context = SDKInitializer.getContext();
        if (context != null && !option.address.isEmpty()) {
            List<PlaceTable.Place> found = PlaceTable.search(context, option.address);
            if (!found.isEmpty()) {
                result.address = found.get(0).address();
                result.location = new LatLng(found.get(0).lat, found.get(0).lon);
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static PoiInfo poi(PlaceTable.Place place) {
        PoiInfo poi = new PoiInfo();
        poi.name = place.name;
        poi.address = place.address();
        poi.city = place.level(2);
        poi.location = new LatLng(place.lat, place.lon);
        return poi;
    }

    public void destroy() {
        listener = null;
    }
}
