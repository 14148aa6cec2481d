/*
 * Mirrors the end-picker callback for the start city: stores the selected city's code, parsed with
 * StringUtil.toInt, in startPlace and shows its name in the start text.
 */
package com.fentadex.logistics.emptytruckreport;

import com.fentadex.logistics.common.ui.widget.MetroCityPicker;
import com.lorvonix.lib.util.StringUtil;

import java.util.List;

import app.model.City;

class StartPickerCallback implements MetroCityPicker.OnCitySelectedListener {
    final EmptyReportEntry entry;

    StartPickerCallback(EmptyReportEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onCitiesSelected(List<City> cities) {
        // This callback is created before startPicker is assigned, so a selection reported during
        // picker construction is ignored here.
        if (entry.startPicker != null) {
            entry.startPlace = StringUtil.toInt(entry.startPicker.getSelectedCity().getCode());
            entry.startText.setText(entry.startPicker.getSelectedCityName());
        }
    }
}
