/*
 * Click handler for a TruckLengthPicker. It opens the picker's length selector and marks the
 * picker selected, which the picker's onClose later clears. It reports a tap event with the
 * condition truck_length only when a report page name has been set.
 */
package com.fentadex.logistics.cargo.list.filter;

import android.text.TextUtils;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;

import collection.ParamMap;

class TruckLengthClickListener implements View.OnClickListener {

    final TruckLengthPicker picker;

    TruckLengthClickListener(TruckLengthPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // The picker's constructors create truckLengthSelector in initView, so it is non-null
        // here.
        picker.truckLengthSelector.setShowing(true);
        picker.setSelected(true);
        if (!TextUtils.isEmpty(picker.reportPageName)) {
            ParamMap<String, String> params = new ParamMap<>();
            params.put("condition", "truck_length");
            ReporterAdapter.report(picker.reportPageName, "tap", "filter", params);
        }
    }
}
