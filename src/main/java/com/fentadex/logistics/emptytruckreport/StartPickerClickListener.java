/*
 * Tapping the start-city text calls toggle() on the start picker of the same EmptyReportEntry.
 */
package com.fentadex.logistics.emptytruckreport;

import android.view.View;

class StartPickerClickListener implements View.OnClickListener {
    final EmptyReportEntry entry;

    StartPickerClickListener(EmptyReportEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        entry.startPicker.toggle();
    }
}
