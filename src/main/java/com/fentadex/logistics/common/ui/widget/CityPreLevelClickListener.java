/*
 * Click handler that initView attaches to the pre-level button; each click calls
 * CityPicker.onPreLevelClick.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

class CityPreLevelClickListener implements View.OnClickListener {
    final CityPicker picker;
    CityPreLevelClickListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.onPreLevelClick();
    }
}
