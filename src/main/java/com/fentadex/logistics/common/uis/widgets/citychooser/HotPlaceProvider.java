/*
 * Hot-place source contract: prefetch fills the response quietly, fetch also reports it to a
 * Listener.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import android.app.Activity;

public interface HotPlaceProvider {

    interface Listener{
        void onLoaded(CityListResponse response);
    }

    CityListResponse getResponse();

    void prefetch(Activity activity);

    void fetch(Activity activity, Listener listener);

}
