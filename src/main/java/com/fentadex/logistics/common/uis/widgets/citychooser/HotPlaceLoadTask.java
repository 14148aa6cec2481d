/*
 * Background step used by fetch; same body as HotPlaceFetchTask, returning the possibly null
 * loadHotPlaces result for HotPlaceSaveAction.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import com.lorvonix.lib.util.ThreadPoolUtils;

class HotPlaceLoadTask implements ThreadPoolUtils.IPrepare {

    final HotPlaceCache cache;

    HotPlaceLoadTask(HotPlaceCache cache) {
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
