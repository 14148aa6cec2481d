/*
 * Final step of fetch: stores the loaded response, possibly null, on the cache before calling the
 * listener, so getResponse already returns it inside onLoaded; the listener must be non-null.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import com.lorvonix.lib.util.ThreadPoolUtils;

class HotPlaceSaveAction implements ThreadPoolUtils.IAction {

    final HotPlaceCache cache;
    final HotPlaceProvider.Listener listener;

    HotPlaceSaveAction(HotPlaceCache cache, HotPlaceProvider.Listener listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public void action(Object o) {
        deliver((CityListResponse) o);
    }

    public void deliver(CityListResponse r) {
        cache.response = r;
        listener.onLoaded(r);
    }
}
