/*
 * Shows a fixed place, passed in as latitude, longitude and address extras, on a map together with
 * the device position. start packs the three extras and launches the screen, and onCreate reads
 * them and waits for the map to load before locate asks for a fix. Whether or not the fix
 * succeeds, the place is marked and the map is centred on it; a successful fix also adds a centred
 * pin for the device.
 */
package com.lorvonix.lib.im.sendpos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.hyphenate.easeui.R;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.lbs.LbsManager;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationResultListener;

public class ShowMapActivity extends CommonActivity {
    /**
     * Extra keys shared by start and onCreate.
     */
    private static final String KEY_LAT = "key.lat";
    private static final String KEY_LON = "key.lon";
    private static final String KEY_ADDR = "key.addr";

    private MapView mMapView;
    private LatLng mTarget;

    public static void start(Context context, double lat, double lon, String addr) {
        Intent intent = new Intent(context, ShowMapActivity.class);
        intent.putExtra(KEY_LAT, lat);
        intent.putExtra(KEY_LON, lon);
        intent.putExtra(KEY_ADDR, addr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_map);

        mMapView = (MapView) findViewById(R.id.map_show_map);
        mMapView.showZoomControls(false);
        TextView tvAddr = (TextView) findViewById(R.id.tv_addr);

        mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mMapView.getMap().setMapStatus(msu);

        // A missing extra reads as -1.
        double lat = getIntent().getDoubleExtra(KEY_LAT, -1);
        double lon = getIntent().getDoubleExtra(KEY_LON, -1);
        mTarget = new LatLng(lat, lon);
        tvAddr.setText(getIntent().getStringExtra(KEY_ADDR));

        mMapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                locate();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void locate() {
        LbsManager.requestLocation(this, new LocationResultListener() {
            @Override
            public void onGetLocationResult(LocationInfo locationInfo) {
                // The device fix is converted with Utils.convertMapAxis before its pin is placed;
                // on failure no device pin is added.
                if (locationInfo.isSuccess()) {
                    LatLng location = Utils.convertMapAxis(
                            new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
                    addMarker(location, R.drawable.icon_send_pos_pin, 0.5f, 0.5f);
                }
                addMarker(mTarget, R.drawable.icon_send_pos_location);
                adjustMapCenter(mTarget);
            }
        });
    }

    /**
     * Animates the map back to the target place.
     */
    public void recoverPosition(View v) {
        adjustMapCenter(mTarget);
    }

    /**
     * The View argument is unused; it behaves like the back key.
     */
    public void onClickShowMapBack(View view) {
        onBackPressed();
    }

    public void adjustMapCenter(LatLng location) {
        adjustMapCenter(location, true);
    }

    /**
     * true animates the move, and false jumps there at once.
     */
    public void adjustMapCenter(LatLng location, boolean animation) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(location);
        if (!animation) {
            mMapView.getMap().setMapStatus(mapStatusUpdate);
        } else {
            mMapView.getMap().animateMapStatus(mapStatusUpdate);
        }

    }

    /**
     * A bottom-centre anchor (0.5, 1.0) places the icon's lower edge on the point, while locate's
     * device pin uses a centred anchor.
     */
    public void addMarker(LatLng latLng, @DrawableRes int drawableRes) {
        addMarker(latLng, drawableRes, 0.5f, 1.0f);
    }

    public void addMarker(LatLng point, @DrawableRes int drawableRes, float anchorX, float anchorY) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(drawableRes);
        MarkerOptions options = new MarkerOptions()
                .position(point)
                .anchor(anchorX, anchorY)
                .icon(icon);
        mMapView.getMap().addOverlay(options);
    }
}
