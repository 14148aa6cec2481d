/*
 * Click handler for a TruckTypePicker. It shows the picker's type selector and marks the picker
 * selected until the popup's close clears it. When a report page name is set, it reports a tap
 * event with the condition truck_type.
 */
package com.fentadex.logistics.cargo.list.filter;

import android.text.TextUtils;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;

import collection.ParamMap;

class TruckTypeClickListener implements View.OnClickListener {

    final TruckTypePicker picker;

    TruckTypeClickListener(TruckTypePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.truckTypeSelector.setShowing(true);
        picker.setSelected(true);
        // An empty or null page name skips reporting entirely.
        if (!TextUtils.isEmpty(picker.reportPageName)) {
            ParamMap<String, String> params = new ParamMap<>();
            params.put("condition", "truck_type");
            ReporterAdapter.report(picker.reportPageName, "tap", "filter", params);
        }
    }
}
