/*
 * Holds the view from attachView until detachView, and every call checks it first, so a location
 * result that arrives after the screen is gone is dropped. start asks LbsManager once, converts
 * the fix with Utils.convertMapAxis and passes it to updatePosition. The position screen's result
 * also calls updatePosition directly, with coordinates that are already map coordinates.
 */
package com.fentadex.logistics.share;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.fentadex.logistics.R;
import com.fentadex.logistics.lbs.LbsManager;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationResultListener;
import com.lorvonix.lib.app.framework.mvp.base.MvpPresenter;
import com.lorvonix.lib.im.sendpos.Utils;

/**
 * Puts the driver's position on the card: locates the driver once on start, or takes the place
 * picked on the position screen, and shows it as a marker in the map centre and as the address.
 */
public class SharePresenter implements MvpPresenter<ShareContract.ShareView> {

    private ShareContract.ShareView view;

    @Override
    public void attachView(ShareContract.ShareView view) {
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {
        view = null;
    }

    public void start() {
        if (view == null) {
            return;
        }
        LbsManager.requestLocation(view.getContext(), new LocationResultListener() {
            @Override
            public void onGetLocationResult(LocationInfo info) {
                // A failed fix changes nothing on the screen.
                if (view != null && info.isSuccess()) {
                    // The fix is converted here because updatePosition takes map coordinates as
                    // they are; converting inside updatePosition as well would shift the point.
                    LatLng point = Utils.convertMapAxis(new LatLng(info.getLatitude(), info.getLongitude()));
                    updatePosition(info.getAddress(), point.latitude, point.longitude);
                }
            }
        });
    }

    /**
     * The card's reputation line (deal count, good-comment rate) would be loaded for userId here; the
     * app has no source for it, so nothing is loaded.
     */
    public void initUser(long userId) {
    }

    /**
     * @param latitude  map (BD-09) latitude, as the position screen returns it
     * @param longitude map (BD-09) longitude
     */
    public void updatePosition(String address, double latitude, double longitude) {
        if (view == null) {
            return;
        }
        LatLng point = new LatLng(latitude, longitude);
        // Each call adds a new marker; earlier markers are not removed here.
        view.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_location)));
        // The map centre moves to the point with an animation.
        view.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
        view.showAddress(address);
    }
}
