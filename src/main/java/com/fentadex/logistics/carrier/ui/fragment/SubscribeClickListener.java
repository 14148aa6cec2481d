/*
 * Click handler that sends every tap on its view to the fragment's startSubscribe.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

class SubscribeClickListener implements View.OnClickListener {
    final StopGoodsDispatchFragment fragment;

    SubscribeClickListener(StopGoodsDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startSubscribe();
    }
}
