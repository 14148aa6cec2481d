/*
 * Background step used by prefetch: prepare calls HotPlaceCache.loadHotPlaces and returns its
 * possibly null response for HotPlaceStoreAction.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import com.lorvonix.lib.util.ThreadPoolUtils;

class HotPlaceFetchTask implements ThreadPoolUtils.IPrepare {

    final HotPlaceCache cache;

    HotPlaceFetchTask(HotPlaceCache cache) {
        this.cache = cache;
    }

    @Override
    public Object prepare() {
        return loadFromCache();
    }

    public CityListResponse loadFromCache() {
        return cache.loadHotPlaces();
    }
}
