/*
 * Abstract FragmentActivity holding two city codes that subclasses set and read; both start at -1.
 */
package com.fentadex.logistics.common.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the cargo search screens: the start and end city codes of the search (-1 when none).
 */
public abstract class FindBaseActivity extends FragmentActivity {
    protected int startCityId = -1;
    protected int endCityId = -1;
}
