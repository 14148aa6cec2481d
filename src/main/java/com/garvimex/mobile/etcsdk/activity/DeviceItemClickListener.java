/*
 * Turns a tapped row of the reader list into a reader. The position is shifted by channelMode, so
 * the same 0/1/2 dispatch works whether or not the NFC row is shown.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A reader row of the channel list: phone NFC, Bluetooth (移动信联宝) or USB reader. Without NFC
 * (channelMode 1) the NFC row is left out and the rows start at Bluetooth.
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final EtcTranferShip owner;

    DeviceItemClickListener(EtcTranferShip owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with channelMode 1, position 0 gives row 1 (Bluetooth) and position 1 gives row
        // 2 (USB); with channelMode 0, positions map directly.
        int row = position + owner.channelMode;
        if (row == 0) {
            owner.startNfcCard();
        } else if (row == 1) {
            owner.startBluetoothRead();
        } else {
            owner.startActivity(new Intent(owner, ReadEtcUSB.class).putExtra("isRead", owner.isRead)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
