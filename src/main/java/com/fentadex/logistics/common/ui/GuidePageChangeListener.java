/*
 * Passes only page selections from the ViewPager to selectDot with the new page's index; scroll
 * and state callbacks keep SimpleOnPageChangeListener's empty defaults.
 */
package com.fentadex.logistics.common.ui;

import android.support.v4.view.ViewPager;

/**
 * Moves the selected dot along with the guide pages.
 */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final BaseSoftwareGuideActivity activity;

    GuidePageChangeListener(BaseSoftwareGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectDot(position);
    }
}
