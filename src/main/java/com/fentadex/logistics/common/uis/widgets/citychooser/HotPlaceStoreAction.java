/*
 * Final step of prefetch: puts the loaded response, possibly null, in the cache's response field
 * without notifying anyone, so a later getResponse sees it.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import com.lorvonix.lib.util.ThreadPoolUtils;

class HotPlaceStoreAction implements ThreadPoolUtils.IAction {

    final HotPlaceCache cache;

    HotPlaceStoreAction(HotPlaceCache cache) {
        this.cache = cache;
    }

    @Override
    public void action(Object o) {
        storeResponse((CityListResponse) o);
    }

    public void storeResponse(CityListResponse r) {
        cache.response = r;
    }
}
