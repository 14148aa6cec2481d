/*
 * Debounced click listener made with the phone-edit-type screen's view binder. ButterKnife's
 * debouncing drops clicks that come too close together. Each click it accepts goes to the screen's
 * onClick with the clicked view.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChooseEditPhoneTypeClickListener extends DebouncingOnClickListener {
    final ChooseEditPhoneTypeActivity$$ViewBinder binder;
    final ChooseEditPhoneTypeActivity activity;

    ChooseEditPhoneTypeClickListener(ChooseEditPhoneTypeActivity$$ViewBinder binder, ChooseEditPhoneTypeActivity activity){
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The screen's onClick tells the views apart, so one handler can serve several buttons.
        activity.onClick(view);
    }
}
