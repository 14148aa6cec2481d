// Stand-in for the Baidu location SDK (com.baidu.location): a location client with no Baidu service
// behind it. It answers from the device's own android.location providers (last known fix), chosen
// by the option's mode: Device_Sensors uses GPS only, Battery_Saving the network only,
// Hight_Accuracy GPS then network. A GPS fix reports locType 61, a network fix 161, none 62.
// The address of a fix is that of its place in the place table (PlaceTable), as Baidu's service
// would name it.
// With a scan span of 1000 ms or more it repeats while started, as the SDK does.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(deliver);
        return 0;
    }

    BDLocation locate() {
        BDLocation result = new BDLocation();
        result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        Location fix = null;
        int type = BDLocation.TypeCriteriaException;
        if (option.mode != LocationClientOption.LocationMode.Battery_Saving) {
            fix = lastKnown(LocationManager.GPS_PROVIDER);
            type = BDLocation.TypeGpsLocation;
        }
        if (fix == null && option.mode != LocationClientOption.LocationMode.Device_Sensors) {
            fix = lastKnown(LocationManager.NETWORK_PROVIDER);
            type = BDLocation.TypeNetWorkLocation;
        }
        if (fix == null) {
            // no fix: no place, an empty address
            result.setAddress("", null, null, null, null, null);
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        result.setLocType(type);
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        result.setRadius(fix.getAccuracy());
        if (option.needAddress) {
            PlaceTable.Place place = PlaceTable.at(context, fix.getLatitude(), fix.getLongitude());
            if (place != null) {
                result.setAddress(place.address(), place.level(1), place.level(2), place.level(3), "", "");
            }
        }
        return result;
    }

    private Location lastKnown(String provider) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm == null ? null : lm.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
