/*
 * Launch listener handed to PluginManager for the mileage map plugin. Instead of a default launch,
 * it opens the plugin's URL in a web page, with the city pair, distance and pid added by
 * MileageUrlBuilder. It then closes the progress dialog that openMapPlugin showed.
 */
package com.fentadex.logistics.cargo.mileage;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;

import plugin.PluginLaunchListener;

class PluginLaunchCallback extends PluginLaunchListener {
    final MileageLoader owner;
    final int cityStart;
    final int cityEnd;
    final String distance;
    final long pid;
    final YmmProgressDialog dialog;

    PluginLaunchCallback(MileageLoader owner, int cityStart, int cityEnd, String distance, long pid, YmmProgressDialog dialog) {
        this.owner = owner;
        this.cityStart = cityStart;
        this.cityEnd = cityEnd;
        this.distance = distance;
        this.pid = pid;
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverride(Plugin plugin) {
        return false;
    }

    @Override
    public boolean launch(Plugin plugin) {
        // The plugin's configured URL gets the query appended directly, as url + "?info=<encoded
        // JSON>", and the page title is the plugin name.
        owner.activity.startActivity(WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(owner.activity)
                .withTitle(plugin.getConfig().getName())
                .withUrl(plugin.getConfig().getUrl().concat(MileageUrlBuilder.buildQuery(cityStart, cityEnd, distance, pid)))));
        // PluginLoadCallback may already have dismissed the shared dialog, so it is dismissed only
        // if still showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        return true;
    }
}
