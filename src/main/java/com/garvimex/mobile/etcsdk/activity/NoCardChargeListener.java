/*
 * Starts EtcTranferHomeActivity from a read screen with noCardCharge 1, position 0 and a fixed
 * packageName; CLEAR_TOP reuses an existing home instance and closes the screens above it.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.View;

/** The "no card" link of a read screen: top up without reading a card (noCardCharge 1). */
class NoCardChargeListener implements View.OnClickListener {
    final BaseReadEtc owner;

    NoCardChargeListener(BaseReadEtc owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner, EtcTranferHomeActivity.class)
                .putExtra("noCardCharge", 1).putExtra("position", 0)
                .putExtra("packageName", "com.garvimex.mobile.etc")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
