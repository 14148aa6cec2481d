/*
 * Tapping the end-city text calls toggle() on the end picker of the same EmptyReportEntry.
 */
package com.fentadex.logistics.emptytruckreport;

import android.view.View;

class EndPickerClickListener implements View.OnClickListener {
    final EmptyReportEntry entry;

    EndPickerClickListener(EmptyReportEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {

        entry.endPicker.toggle();
    }
}
