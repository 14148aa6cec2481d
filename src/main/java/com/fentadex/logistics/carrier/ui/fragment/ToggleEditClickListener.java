/*
 * Left title button set when edit mode ends; a tap switches the list fragment into edit mode
 * again.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

class ToggleEditClickListener implements View.OnClickListener {
    final SubscribeListFragment fragment;

    ToggleEditClickListener(SubscribeListFragment subscribeListFragment) {
        this.fragment = subscribeListFragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        fragment.toggleEditMode();
    }
}
