/*
 * Click handler attached to the pre-level button; each click calls
 * MetroCityPicker.onPreLevelClick.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

class MetroPreLevelClickListener implements View.OnClickListener{
    final MetroCityPicker picker;
    MetroPreLevelClickListener(MetroCityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.onPreLevelClick();
    }
}
