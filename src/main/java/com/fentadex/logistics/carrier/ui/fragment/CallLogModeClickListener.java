/*
 * Opens the call log screen; the list fragment puts this on the right title button when edit mode
 * ends, in place of the edit-mode button.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

import com.fentadex.logistics.calllog.CallLogActivity;

class CallLogModeClickListener implements View.OnClickListener {

    final SubscribeListFragment fragment;

    CallLogModeClickListener(SubscribeListFragment subscribeListFragment) {
        this.fragment = subscribeListFragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        CallLogActivity.start(fragment.getActivity());
    }
}
