/*
 * Reports an ad exposure whenever the banner switches ads, but only while the fragment is attached
 * and the host activity says tab 2 is selected. The host must be a CarrierMainActivity or the cast
 * throws; reporting errors are printed.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import com.fentadex.logistics.carrier.ui.CarrierMainActivity;
import com.fentadex.logistics.model.Advertisement;

class ServiceBannerSelectListener implements ActivitiesBannerFragment.BannerSelectListener {
    final AppBoxFragment fragment;

    ServiceBannerSelectListener(AppBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerSelected(Advertisement ad) {
        if (fragment.getActivity() != null && ((CarrierMainActivity) fragment.getActivity()).isTabSelected(2)) {
            try {
                advert.AdReporter.sendAdExposure(fragment.getActivity(), ad.getPositionCode(), ad.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
