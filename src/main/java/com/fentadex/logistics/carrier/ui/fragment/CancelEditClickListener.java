/*
 * Handles the left title button shown during edit mode; a tap flips the list fragment back out of
 * edit mode.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

class CancelEditClickListener implements View.OnClickListener {
    final SubscribeListFragment fragment;

    CancelEditClickListener(SubscribeListFragment subscribeListFragment) {
        this.fragment = subscribeListFragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        fragment.toggleEditMode();
    }
}
