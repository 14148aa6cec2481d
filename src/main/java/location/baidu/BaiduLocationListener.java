/*
 * Adapts the Baidu SDK's location callback to the app's LocationListener. Each BDLocation it
 * receives is converted to a LocationInfo, saved to the cache if it succeeded, and then forwarded.
 * Instances come from LocationListenerFactory, and BaiduLocationProvider registers them with its
 * client.
 */
package location.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fentadex.logistics.lbs.LocationCache;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationListener;

final class BaiduLocationListener implements BDLocationListener {

    final LocationListener callback;
    final Context context;

    BaiduLocationListener(Context context, LocationListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LocationInfo locationInfo = LocationInfoConverter.toLocationInfo(bdLocation);
        // Only successful fixes are saved from here, so BaiduLocationProvider.getLastLocation
        // keeps returning the last good fix after a failure; the callback still receives failed
        // results too.
        if (locationInfo.isSuccess()) {
            LocationCache.save(context, locationInfo);
        }
        callback.onGetLocationResult(locationInfo);
    }
}
