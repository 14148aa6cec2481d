/*
 * Delete button handler for one list row. It keeps the row's line id from when the row was drawn
 * in edit mode, and asks the fragment to delete that line.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

class DeleteSubscribeClickListener implements View.OnClickListener {
    final SubscribeListFragment fragment;

    final String subscribeId;

    DeleteSubscribeClickListener(SubscribeListFragment subscribeListFragment,
            String string) {
        this.fragment = subscribeListFragment;
        this.subscribeId = string;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        fragment.deleteSubscribe(subscribeId);
    }
}
