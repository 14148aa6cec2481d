/*
 * Moves from the card-read screen to EtcTranferShip, passing the owner's read mode. It then
 * finishes BaseReadEtc so that screen does not remain on the back stack.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.View;

class EtcReadNextClickListener implements View.OnClickListener {
    final BaseReadEtc owner;

    EtcReadNextClickListener(BaseReadEtc baseReadEtc) {
        this.owner = baseReadEtc;
    }

    @Override
    public void onClick(View view) {
        this.owner.startActivity(
                new Intent(BaseReadEtc.activity, EtcTranferShip.class).putExtra("isRead", this.owner.isReadMode).addFlags
                        (Intent.FLAG_ACTIVITY_CLEAR_TOP));
        this.owner.finish();
    }
}
