/*
 * Keeps the main screen's bottom tabs in step with the ViewPager. When a page is selected, the
 * fragment at that position is told it was shown if it implements Refreshable, and then the
 * matching bottom tab is highlighted.
 */
package com.fentadex.logistics.carrier.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import page.Refreshable;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final CarrierMainActivity activity;

    MainPageChangeListener(CarrierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The same position indexes both the pager adapter and the bottom tabs, so their orders
        // must match.
        Fragment fragment = activity.pagerAdapter.getItem(position);
        if (fragment != null && fragment instanceof Refreshable) {
            ((Refreshable) fragment).onPageShown();
        }
        activity.bottomTabs.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
