/*
 * Singleton that supplies the hot-place CityListResponse. It calls CityApi when the last
 * successful fetch is missing or 24 hours old, and otherwise serves the static memory copy or an
 * internal file. fetch and prefetch both run loadHotPlaces through ThreadPoolUtils, and their
 * actions put the result in response, which getResponse returns.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import api.model.PlaceholderModel;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.storage.file.FileStorage;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;
import com.lorvonix.lib.util.ThreadPoolUtils;

import java.util.Date;

/**
 * 只缓存热门地址及省份列表
 */
public class HotPlaceCache implements HotPlaceProvider {

    private static final String PREFS_NAME = "hot_place_file";
    private static final String LAST_FETCH_TIME_KEY = "hot_place_last_fetch_time";
    private static final String CACHE_KEY = "hot_place";
    private static final long CACHE_TTL_MS = 86400000L;

    private PreferenceStorage preferenceStorage;
    private FileStorage fileStorage;
    private static HotPlaceCache instance;

    private HotPlaceCache(Context context) {
        this.fileStorage = new FileStorage(context.getApplicationContext());
        this.preferenceStorage = new PreferenceStorage(context.getApplicationContext(), PREFS_NAME);
    }

    /**
     * Keeps only the application context, so no Activity is held by the singleton.
     */
    public static HotPlaceCache getInstance(Context context) {
        if (instance == null) {
            synchronized (HotPlaceCache.class) {
                if (instance == null) {
                    instance = new HotPlaceCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Null until a fetch or prefetch action completes; separate from the static cachedResponse.
     */
    CityListResponse response;

    @Override
    public CityListResponse getResponse() {
        return response;
    }

    @Override
    public void fetch(Activity activity, Listener listener) {
        ThreadPoolUtils.call(new HotPlaceLoadTask(this))
                .post(new HotPlaceSaveAction(this, listener));
    }

    @Override
    public void prefetch(Activity activity) {
        ThreadPoolUtils.call(new HotPlaceFetchTask(this))
                .post(new HotPlaceStoreAction(this));
    }

    /**
     * Blocks on call.execute(). The file and timestamp are written only for a non-null body with
     * result 1, so a failed fetch is retried on the next call; an exception falls back to the file
     * copy, which may be null.
     */
    @Nullable
    CityListResponse loadHotPlaces() {
        CityListResponse response;
        String lastUpdateTimeStr = preferenceStorage.getString(LAST_FETCH_TIME_KEY, "0");
        long lastUpdateTime = Long.valueOf(lastUpdateTimeStr);
        if (forceRefresh) {
            lastUpdateTime = 0;
        }
        if (lastUpdateTime == 0 || isCacheExpired(lastUpdateTime)) {
            Call<CityListResponse> call = ServiceManager.getService(CityApi.class).fetchCities(new PlaceholderModel());
            try {
                response = call.execute().body();
                if(response != null && response.getResult() == 1){
                    fileStorage.writeToInternalFiles(CACHE_KEY, PREFS_NAME, response, CityListResponse.class);
                    preferenceStorage.putString(LAST_FETCH_TIME_KEY, String.valueOf(new Date().getTime()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                response = fileStorage.readObj("INTERNAL_FILE", CACHE_KEY, PREFS_NAME, CityListResponse.class);
            }
            // Even a null or unsuccessful result replaces the memory copy.
            cachedResponse = response;
        } else {
            // Within the TTL the file is read only while the memory copy is null.
            if (cachedResponse != null) {
                response = cachedResponse;
            } else {
                response = fileStorage.readObj("INTERNAL_FILE", CACHE_KEY, PREFS_NAME, CityListResponse.class);
                cachedResponse = response;
            }
        }
        return response;
    }

    private boolean isCacheExpired(long time) {
        // Example: fetched at 1,000 ms and now 86,401,000 ms differ by exactly 86,400,000, which
        // counts as expired because of >=.
        return new Date().getTime() - time >= CACHE_TTL_MS;
    }

    private boolean forceRefresh = false;
    private static CityListResponse cachedResponse;

}
