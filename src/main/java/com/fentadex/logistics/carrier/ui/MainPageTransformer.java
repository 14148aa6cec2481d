/*
 * Page transformer for the main ViewPager that applies no animation and only forces each page
 * visible as it is laid out or scrolled.
 */
package com.fentadex.logistics.carrier.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class MainPageTransformer implements ViewPager.PageTransformer {
    final CarrierMainActivity activity;

    MainPageTransformer(CarrierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setVisibility(View.VISIBLE);
    }
}
