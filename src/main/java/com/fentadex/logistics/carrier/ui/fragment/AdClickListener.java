/*
 * Handles a tap on a banner image. It reports the ad click, builds a plugin config from the ad's
 * entry JSON and opens it through the banner fragment's manager, passing a download callback that
 * owns a progress dialog.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.fentadex.lib.plugin.entity.PluginConfig;
import com.fentadex.logistics.R;
import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.model.InnerAppRecord;

class AdClickListener implements View.OnClickListener {
    final ActivitiesBannerFragment.BannerAdapter holder;

    AdClickListener(ActivitiesBannerFragment.BannerAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // Views with no ad stored under this tag are ignored.
        if (v.getTag(R.id.glide_img_tag_id) != null) {
            final Advertisement ad = (Advertisement) v.getTag(R.id.glide_img_tag_id);

            advert.AdReporter.reportAdClick(holder.fragment.getContext(), ad.getPositionCode(), ad.getId());
            PluginConfig config = new InnerAppRecord(ad.getEntryJson(),"").toPluginConfig();

            // The dialog is created but not shown here; the callback shows it when progress
            // arrives and dismisses it on success or error.
            final ProgressDialog dialog = new ProgressDialog(holder.fragment.getActivity());
            dialog.setMessage("正在下载数据！");
            holder.fragment.bannerManager.open(config, new PluginDownloadCallback(this, dialog, config));
        }
    }
}
