/*
 * Right title button shown during edit mode; a tap flips the list fragment back to normal mode,
 * like the left one.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

class FinishEditClickListener implements View.OnClickListener {
    final SubscribeListFragment fragment;

    FinishEditClickListener(SubscribeListFragment subscribeListFragment) {
        this.fragment = subscribeListFragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        fragment.toggleEditMode();
    }

}
