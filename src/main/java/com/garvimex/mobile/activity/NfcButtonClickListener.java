/*
 * Click handler on CardNoEtcNo: when cardSdkState is 0 it shows the NFC dialog, and otherwise it
 * opens ReadNFCCard for a result with request code 1.
 */
package com.garvimex.mobile.activity;

import android.content.Intent;
import android.view.View;

class NfcButtonClickListener implements View.OnClickListener {
    final CardNoEtcNo owner;

    NfcButtonClickListener(CardNoEtcNo cardnoetcno) {
        owner = cardnoetcno;
    }

    @Override
    public void onClick(View v) {
        if (owner.cardSdkState == 0) {
            owner.showNfcDialog();
        } else {
            owner.startActivityForResult(new Intent(CardNoEtcNo.activity, ReadNFCCard.class)
                                                 .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
        }
    }
}
