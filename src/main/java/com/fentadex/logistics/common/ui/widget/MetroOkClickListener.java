/*
 * Click handler for the metro picker's confirm button; each click calls MetroCityPicker.onOkClick.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

class MetroOkClickListener implements View.OnClickListener{
    final MetroCityPicker picker;
    MetroOkClickListener(MetroCityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.onOkClick();
    }
}
