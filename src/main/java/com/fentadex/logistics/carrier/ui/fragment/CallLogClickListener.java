/*
 * Opens the call log screen from the subscribe list's right title button, using the list
 * fragment's host activity as the context.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

import com.fentadex.logistics.calllog.CallLogActivity;

class CallLogClickListener implements View.OnClickListener {
    final SubscribeListFragment fragment;

    CallLogClickListener(SubscribeListFragment subscribeListFragment) {
        this.fragment = subscribeListFragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        CallLogActivity.start(fragment.getActivity());
    }
}
