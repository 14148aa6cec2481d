/*
 * ButterKnife click listener that hands each accepted click to
 * ModifyPhoneWithNewPhoneStepTwoFragment.onClick, passing the clicked view.
 */
package com.fentadex.logistics.common.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced through ButterKnife, so rapid repeat clicks are dropped. owner.onClick decides what to
 * do by view. binder is held but not read.
 */
class HandUploadClickListener extends DebouncingOnClickListener {
    final ModifyPhoneWithNewPhoneStepTwoFragment$$ViewBinder binder;
    final ModifyPhoneWithNewPhoneStepTwoFragment owner;

    HandUploadClickListener(ModifyPhoneWithNewPhoneStepTwoFragment$$ViewBinder viewBinder,
            ModifyPhoneWithNewPhoneStepTwoFragment modifyPhoneWithNewPhoneStepTwoFragment) {
        super();
        binder = viewBinder;
        owner = modifyPhoneWithNewPhoneStepTwoFragment;
    }

    @Override
    public void doClick(View view) {
        owner.onClick(view);
    }
}
