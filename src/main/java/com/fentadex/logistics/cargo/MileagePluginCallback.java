/*
 * A plugin launch listener for the mileage map. shouldOverride always returns false. launch opens
 * a web page titled with the plugin's name, at the plugin URL with a query built from the div's
 * start, end, mileage text and cargo id, and returns true.
 */
package com.fentadex.logistics.cargo;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;
import com.fentadex.logistics.cargo.mileage.MileageUrlBuilder;
import plugin.PluginLaunchListener;

class MileagePluginCallback extends PluginLaunchListener {
    final CargoInfoDivClickListener parent;

    MileagePluginCallback(CargoInfoDivClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean shouldOverride(Plugin plugin) {
        return false;
    }

    @Override
    public boolean launch(Plugin plugin) {
        // Appends route, mileage text and cargo id to the plugin URL. mileageText holds whatever
        // MileageCallback last set.
        XWWebContentActivity.start(parent.div.getContext(), plugin.getConfig().getName(),
                plugin.getConfig().getUrl().concat(MileageUrlBuilder.buildQuery(parent.div.start, parent.div.end, parent.div.mileageText, parent.div.cargoId)));
        return true;
    }
}
