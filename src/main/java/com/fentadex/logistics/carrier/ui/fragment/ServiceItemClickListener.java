/*
 * Handles taps on the service grid. It logs the tap with the cell index and app id, then starts an
 * install for that cell unless its position is already in installingIds.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fentadex.logistics.model.InnerAppRecord;

import org.json.JSONException;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    final AppBoxFragment fragment;

    ServiceItemClickListener(AppBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InnerAppRecord item = (InnerAppRecord) fragment.servicesAdapter.getItem(position);
        if (item != null) {
            try {
                fragment.sendServiceClick("", position, item.getAppId() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Marking the position before installApp means a second tap during the download is
            // ignored. The mark is removed by installApp, AppInstallCallback or its delayed
            // runnable.
            boolean installing = fragment.installingIds.contains(position);
            if (!installing) {
                fragment.installingIds.add(position);
                fragment.installApp((InnerAppRecord) fragment.servicesAdapter.getItem(position), position, view);
            }
        }
    }
}
