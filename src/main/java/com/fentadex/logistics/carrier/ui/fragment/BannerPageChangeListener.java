/*
 * Acts only on page selection in the fragment's banner pager: the dot for the new position is
 * selected, then the adapter's banner at that position goes to bannerSelectListener when one is
 * set.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps the banner dots in step with the selected page and passes the selected banner to the
 * optional listener. The scroll callbacks are ignored.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivitiesBannerFragment owner;

    BannerPageChangeListener(ActivitiesBannerFragment activitiesBannerFragment) {
        this.owner = activitiesBannerFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    /** {@inheritDoc} */
    @Override
    public void onPageSelected(int position) {
        // The dots change before the listener runs, so a listener that reads them already sees the
        // new page.
        owner.selectDot(position);

        // The listener is optional. Without one, only the dots change.
        if (owner.bannerSelectListener != null) {
            owner.bannerSelectListener
                    .onBannerSelected(owner.bannerAdapter.getBanner(position));
        }

    }

    /** {@inheritDoc} */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
