/*
 * Single creation point for the SDK listener wrapper: returns a new BaiduLocationListener binding
 * the given context and app callback, as used by BaiduLocationProvider.registerListener.
 */
package location.baidu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocationListener;
import com.fentadex.logistics.lbs.LocationListener;

class LocationListenerFactory {

    public static BDLocationListener createListener(Context context, @NonNull LocationListener callback) {
        return new BaiduLocationListener(context, callback);
    }
}
