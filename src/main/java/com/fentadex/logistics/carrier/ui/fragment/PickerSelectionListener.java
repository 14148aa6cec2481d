/*
 * Applies a choice from the selection panel to the fragment: the value at the chosen index in
 * timeOptions becomes timeHours, and the label at that index is shown.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import java.util.ArrayList;

import com.fentadex.logistics.common.ui.widget.SelectPanelDialog;

class PickerSelectionListener implements SelectPanelDialog.OnItemSelectedListener {
    final ReportEmptyTruckFragment fragment;
    /**
     * Must line up index for index with fragment.timeOptions.
     */
    final ArrayList labels;

    PickerSelectionListener(ReportEmptyTruckFragment fragment, ArrayList labels) {
        this.fragment = fragment;
        this.labels = labels;
    }

    @Override
    public void onItemSelected(int index) {
        fragment.timeHours = fragment.timeOptions[index];
        fragment.timeText.setText((CharSequence) labels.get(index));
    }
}
