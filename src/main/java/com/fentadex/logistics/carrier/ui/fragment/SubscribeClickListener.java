package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

/**
 * Forwards taps on the start button to the fragment's startSubscribe.
 */
class SubscribeClickListener implements View.OnClickListener {
    final SubscribeHallFragment2 fragment;

    SubscribeClickListener(SubscribeHallFragment2 subscribeHallFragment2) {
        this.fragment = subscribeHallFragment2;
    }

    @Override
    public void onClick(View v) {
        fragment.startSubscribe();
    }
}
