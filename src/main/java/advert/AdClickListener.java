/*
 * Handles a tap on the ad picture. It first logs the click, opens the ad's entry through the
 * plugin manager only when the ad carries entry JSON, and always dismisses the dialog last.
 */
package advert;

import android.view.View;

import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.model.InnerAppRecord;

import plugin.PluginManager;

class AdClickListener implements View.OnClickListener {
    final AdDialog dialog;
    final Advertisement ad;

    AdClickListener(AdDialog dialog, Advertisement ad) {
        this.dialog = dialog;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        AdReporter.reportAdClick(v.getContext(), ad.getPositionCode(), ad.getId());
        if (ad.getEntryJson() != null) {
            InnerAppRecord record = new InnerAppRecord(ad.getEntryJson(), "");
            PluginManager.getInstance().open(record
                    .toPluginConfig());
        }
        // Runs whether or not an entry was opened, so an ad without entry JSON only logs the click
        // and closes.
        dialog.dismiss();
    }
};
