/*
 * Click listener that closes the AddSubscribeActivity it was built with whenever its view is
 * tapped.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

class AddSubscribeFinishListener implements View.OnClickListener {
    final AddSubscribeActivity activity;

    AddSubscribeFinishListener(AddSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
