/*
 * Debounced click listener made with the committed phone-modify request screen's view binder. Each
 * click that passes ButterKnife's debounce goes to that screen's onClick with the clicked view.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.fentadex.logistics.phonemodify.activity.ModifyPhoneRequestCommittedActivity;
import com.fentadex.logistics.phonemodify.activity.ModifyPhoneRequestCommittedActivity$$ViewBinder;

class ModifyPhoneCommittedClickListener extends DebouncingOnClickListener {
    final ModifyPhoneRequestCommittedActivity$$ViewBinder binder;
    final ModifyPhoneRequestCommittedActivity activity;

    ModifyPhoneCommittedClickListener(ModifyPhoneRequestCommittedActivity$$ViewBinder binder, ModifyPhoneRequestCommittedActivity activity){
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The screen's onClick chooses the action from the view, so this listener holds no
        // per-button logic.
        activity.onClick(view);
    }
}
