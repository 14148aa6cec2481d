/*
 * Pager listener of the top-up home that only logs the selected index, for example "page 0"; the
 * scroll callbacks are empty, so swiping changes nothing else.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.support.v4.view.ViewPager;

import app.util.CommonUtils;

/** Page changes of the top-up home's pager (it has one page, the top-up form); logged. */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final EtcTranferHomeActivity owner;

    PageChangeListener(EtcTranferHomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        CommonUtils.logInfo("page " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
