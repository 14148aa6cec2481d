/*
 * Click handler that opens the call log screen from the activity hosting the given SubscribeUI,
 * whichever view was clicked.
 */
package com.fentadex.logistics.subscriber;

import android.view.View;

import com.fentadex.logistics.calllog.CallLogActivity;

class CallLogClickListener implements View.OnClickListener {
    final SubscribeUI ui;

    CallLogClickListener(SubscribeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        CallLogActivity.start(this.ui.getActivity());
    }
}
