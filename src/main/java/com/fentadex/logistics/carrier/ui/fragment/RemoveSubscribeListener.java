/*
 * When a city is removed from the subscription adapter, drops its code from the fragment's
 * selected codes so the two stay in step.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import app.model.City;
import subscribe.ui.SubscribeAdapter;

class RemoveSubscribeListener implements SubscribeAdapter.PlaceRemovedListener {
    final AddSubscribeFragment fragment;

    RemoveSubscribeListener(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlaceRemoved(City city) {
        fragment.selectedCodes.remove(city.getCode());
    }
}
