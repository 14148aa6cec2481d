/*
 * Third debounced click listener for the phone-edit-type screen. Each accepted click goes to the
 * same screen onClick, which picks the action from the view it receives.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChooseEditPhoneTypeThirdClickListener extends DebouncingOnClickListener {
    final ChooseEditPhoneTypeActivity$$ViewBinder binder;
    final ChooseEditPhoneTypeActivity activity;

    ChooseEditPhoneTypeThirdClickListener(ChooseEditPhoneTypeActivity$$ViewBinder binder, ChooseEditPhoneTypeActivity activity){
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
