/*
 * When the end picker reports a selection, reads that picker's selected city, stores its code
 * parsed with StringUtil.toInt in endPlace and shows the city name in the row's end text view.
 */
package com.fentadex.logistics.emptytruckreport;

import com.fentadex.logistics.common.ui.widget.MetroCityPicker;
import com.lorvonix.lib.util.StringUtil;

import java.util.List;

import app.model.City;

class EndPickerCallback implements MetroCityPicker.OnCitySelectedListener {
    final EmptyReportEntry entry;

    EndPickerCallback(EmptyReportEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onCitiesSelected(List<City> cities) {
        entry.endPlace = StringUtil.toInt(entry.endPicker.getSelectedCity().getCode());

        entry.endText.setText(entry.endPicker.getSelectedCityName());

    }
}
