/*
 * Screen class that declares intent-extra keys for a latitude, a longitude and a title; its
 * onCreate passes the saved state to CommActivity and does nothing else.
 */
package com.fentadex.logistics.loccompat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fentadex.logistics.common.base.CommActivity;

public class SimpleMapActivity extends CommActivity {

    /**
     * Callers must put extras under these exact strings for the screen to find them.
     */
    public static final String EXTRA_LAT = "args.lat";
    public static final String EXTRA_LON = "args.lon";
    public static final String EXTRA_TITLE = "args.title";

    public static void launch(Activity activity, String title, double lat, double lon) {
        Intent intent = new Intent(activity, SimpleMapActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
