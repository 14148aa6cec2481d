/*
 * Timeout action posted by ReverseGeocodeHelper: it reports an empty position for the pending
 * request id, then resets the id to 0 and clears the callback, so a later result reaches no
 * LocationCallback.
 */
package com.fentadex.logistics.common.ui.widget;

class GeocodeTimeoutTask implements Runnable {
    final ReverseGeocodeHelper helper;

    GeocodeTimeoutTask(ReverseGeocodeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.timeoutCallback != null) {
            helper.timeoutCallback.onLocation(helper.requestId, "");
        }
        helper.requestId = 0;
        helper.timeoutCallback = null;
    }
}
