/*
 * Exposes the raw place database resource id as a constant; the private constructor blocks
 * instances.
 */
package com.fentadex.logistics.common.res;

import com.fentadex.logistics.common.R;

/**
 * Raw resources of the place chooser: the bundled place database copied by PlaceDatabaseHelper.
 */
public final class PlaceResources {
    public static final int place = R.raw.place;

    private PlaceResources() {
    }
}
