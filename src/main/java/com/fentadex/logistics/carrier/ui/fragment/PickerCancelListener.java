/*
 * Cancel handler for a selection panel; cancelling does nothing, so the value chosen earlier stays
 * as it was.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import com.fentadex.logistics.common.ui.widget.SelectPanelDialog;

class PickerCancelListener implements SelectPanelDialog.OnCancelListener {
    final ReportEmptyTruckFragment fragment;

    PickerCancelListener(ReportEmptyTruckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }
}
