/*
 * Click handler for the picker's confirm button; each click calls CityPicker.onOkClick, which does
 * the work.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

class CityOkClickListener implements View.OnClickListener{
    final CityPicker picker;
    CityOkClickListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.onOkClick();
    }
}
