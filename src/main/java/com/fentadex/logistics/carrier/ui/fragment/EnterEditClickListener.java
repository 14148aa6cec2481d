/*
 * Left title button set when the list first gets its activity; a tap switches the list fragment
 * into edit mode.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

class EnterEditClickListener implements View.OnClickListener {
    final SubscribeListFragment fragment;

    EnterEditClickListener(SubscribeListFragment subscribeListFragment) {
        this.fragment = subscribeListFragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        fragment.toggleEditMode();

    }

}
