/*
 * Second debounced click listener for the phone-edit-type screen. Like the first, it passes each
 * accepted click with its view to the screen's shared onClick, which decides by view.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChooseEditPhoneTypeSecondClickListener extends DebouncingOnClickListener {
    final ChooseEditPhoneTypeActivity$$ViewBinder binder;
    final ChooseEditPhoneTypeActivity activity;

    ChooseEditPhoneTypeSecondClickListener(ChooseEditPhoneTypeActivity$$ViewBinder binder, ChooseEditPhoneTypeActivity activity){
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
