/*
 * Runs reverse geocoding for a map point and serves the places found in pages of PAGE_SIZE.
 * loadFirstPage stores the whole result together with the point it belongs to, then hands out the
 * first page. loadMore hands out the next slice of that stored list without a new request, unless
 * the point has changed. Every pending GeoCoder is kept until it answers, so stop can destroy the
 * ones still running.
 */
package com.lorvonix.lib.im.sendpos;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the address and the places around a point (reverse geocoding) and hands the places to the
 * view a page at a time.
 */
public class PoiPresenter {

    public static final int PAGE_SIZE = 10;

    public interface ReverseGeoCodeCallback {
        void onReverseGeoCode(String address, List<PoiInfo> poiList);
    }

    private PoiView view;
    /** The lookups not answered yet: the address of the centre and its places run side by side. */
    private final List<GeoCoder> geoCoders = new ArrayList<>();
    private final List<PoiInfo> places = new ArrayList<>();
    private LatLng placesCenter;
    private int shown;

    public void setView(PoiView view) {
        this.view = view;
    }

    /**
     * Starts one lookup. The callback always receives a list, empty on failure or when nothing is
     * found, and receives a null address when the lookup failed.
     */
    public void reverseGeoCode(LatLng location, final ReverseGeoCodeCallback callback) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoders.add(geoCoder);
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // An answered coder is removed and destroyed at once, so geoCoders holds only
                // lookups still running.
                geoCoders.remove(geoCoder);
                geoCoder.destroy();
                boolean ok = result != null && result.error == SearchResult.ERRORNO.NO_ERROR;
                List<PoiInfo> list = ok && result.getPoiList() != null ? result.getPoiList() : new ArrayList<PoiInfo>();
                callback.onReverseGeoCode(ok ? result.getAddress() : null, list);
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    /** The first page of places around location. */
    public void loadFirstPage(final LatLng location) {
        if (view != null) {
            view.refreshLoading();
        }
        reverseGeoCode(location, new ReverseGeoCodeCallback() {
            @Override
            public void onReverseGeoCode(String address, List<PoiInfo> poiList) {
                places.clear();
                places.addAll(poiList);
                placesCenter = location;
                // shown counts the places handed out so far; with 23 places the first page gives
                // 10 and hasMore is true.
                shown = Math.min(PAGE_SIZE, places.size());
                if (view != null) {
                    view.stopRefreshLoading();
                    view.onGetFirstPage(new ArrayList<>(places.subList(0, shown)), shown < places.size());
                }
            }
        });
    }

    /** The next page of the places found for the same location. */
    public void loadMore(LatLng location) {
        if (view == null) {
            return;
        }
        // When Utils.equals does not match this centre to the stored one, paging starts over with
        // a fresh lookup instead of slicing the old list.
        if (!Utils.equals(location, placesCenter)) {
            loadFirstPage(location);
            return;
        }
        view.loadMoreLoading();
        // Example: with 23 places and shown at 20, end is 23, the page holds 3 and hasMore is
        // false; a further call gives an empty page.
        int end = Math.min(shown + PAGE_SIZE, places.size());
        List<PoiInfo> page = new ArrayList<>(places.subList(shown, end));
        shown = end;
        view.stopLoadMoreLoading();
        view.onGetMoreData(page, shown < places.size());
    }

    public void stop() {
        for (GeoCoder geoCoder : geoCoders) {
            geoCoder.destroy();
        }
        geoCoders.clear();
    }
}
