/*
 * Handles a tap on one of the service ad slots. It reports the click for its ad and, when the ad
 * has entry JSON, opens the plugin described there with no progress listener.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.model.InnerAppRecord;

import plugin.PluginManager;

class BannerAdClickListener implements View.OnClickListener {
    final AppBoxFragment fragment;
    final Advertisement ad;

    BannerAdClickListener(AppBoxFragment fragment, Advertisement ad) {
        this.fragment = fragment;
        this.ad = ad;
    }

    @Override
    public void onClick(final View v) {
        advert.AdReporter.reportAdClick(v.getContext(), ad.getPositionCode(), ad.getId());
        // Ads without entry JSON only record the click.
        if (ad.getEntryJson() != null) {
            InnerAppRecord record = new InnerAppRecord(ad.getEntryJson(), "");
            PluginManager.getInstance().open(record.toPluginConfig(), null, null);
        }
    }
}
