/*
 * Finishes the top-up home activity on click, so the screen below it shows again.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

/** Back arrow of the top-up home: closes it. */
class BackClickListener implements View.OnClickListener {
    final EtcTranferHomeActivity owner;

    BackClickListener(EtcTranferHomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
