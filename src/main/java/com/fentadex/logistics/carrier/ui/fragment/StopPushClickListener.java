/*
 * Handler for the list's start button. Rather than acting at once, it opens the dialog that asks
 * the user to confirm stopping push.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

class StopPushClickListener implements View.OnClickListener {

    final SubscribeListFragment fragment;

    StopPushClickListener(SubscribeListFragment subscribeListFragment) {
        this.fragment = subscribeListFragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        fragment.showStopPushDialog();
    }
}
