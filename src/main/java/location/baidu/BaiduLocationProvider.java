/*
 * Implements LocationClient2 on top of the Baidu LocationClient. Options are converted by
 * LocationOptionConverter and pushed to the client. Each app LocationListener is wrapped in a
 * BaiduLocationListener, and the wrapper is kept in a map so it can be unregistered later.
 * Successful fixes reach LocationCache through those wrappers, and getLastLocation reads that
 * cache back; destroy stops the client and drops every wrapper.
 */
package location.baidu;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fentadex.logistics.lbs.LocationCache;
import com.fentadex.logistics.lbs.LocationClient2;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationListener;
import com.fentadex.logistics.lbs.FentaDexLocOptions;

import java.util.HashMap;
import java.util.Map;

public class BaiduLocationProvider implements LocationClient2 {
    private Context context;
    private LocationClient client;
    /**
     * Maps each caller listener to its SDK wrapper; unregisterListener and destroy need it because
     * the client only knows the wrapper. Registering the same listener again replaces its entry,
     * so only the latest wrapper for it is tracked.
     */
    private Map<LocationListener, BDLocationListener> listeners = new HashMap<>();
    private FentaDexLocOptions options;

    @MainThread
    public BaiduLocationProvider(Context context) {
        // Holding the application context rather than the caller's keeps the provider from
        // referencing a short-lived context.
        this.context = context.getApplicationContext();
        client = new LocationClient(context.getApplicationContext());
        // Applies default options at construction so the client already has a configuration when
        // start is called.
        setOptions(new FentaDexLocOptions());
    }

    @Override
    public void start() {
        client.start();
    }

    @Override
    public void stop() {
        client.stop();
    }

    @Override
    public void registerListener(@NonNull LocationListener listener) {
        BDLocationListener bdLocationListener = LocationListenerFactory.createListener(context, listener);
        // 注册监听函数
        client.registerLocationListener(bdLocationListener);
        listeners.put(listener, bdLocationListener);
    }

    @Override
    public void unregisterListener(@NonNull LocationListener listener) {
        // A listener that was never registered, or was already removed, finds no wrapper, and the
        // call does nothing.
        BDLocationListener bdLocationListener = listeners.get(listener);
        if (bdLocationListener != null) {
            client.unRegisterLocationListener(bdLocationListener);
            listeners.remove(listener);
        }
    }

    @Override
    public void setOptions(FentaDexLocOptions options) {
        // getOptions returns this same object. Changing it later has no effect on the client until
        // setOptions is called again, because the client only receives the freshly built
        // LocationClientOption.
        this.options = options;
        LocationClientOption option = LocationOptionConverter.toClientOption(options);
        client.setLocOption(option);
    }

    @Override
    public FentaDexLocOptions getOptions() {
        return options;
    }

    @Override
    public void destroy() {
        client.stop();
        // Each wrapper is unregistered with the client before the map is cleared; after clearing,
        // nothing here could reach them for removal.
        for (BDLocationListener bdLocationListener : listeners.values()) {
            client.unRegisterLocationListener(bdLocationListener);
        }
        listeners.clear();
    }

    @Override
    @Nullable
    public LocationInfo getLastLocation() {
        // Annotated nullable. It reads whatever a BaiduLocationListener last saved, independent of
        // whether the client is currently started.
        return LocationCache.load(context);
    }
}
