/*
 * Dispatches on the broadcast action: a found device goes to addDevice, the end of discovery to
 * hideProgress, and a state change to connectSavedDevice only when the new state is ON. Other
 * actions are ignored, and the owner must register the receiver for these three.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth events of the Bluetooth read screen: a device found by discovery is offered in the
 * list, the end of discovery hides the progress, Bluetooth switched on connects the saved reader.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    final ReadETCBlueTooth owner;

    BluetoothStateReceiver(ReadETCBlueTooth owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The device extra can be absent, so null is skipped.
            if (device != null) {
                owner.addDevice(device);
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            owner.hideProgress();
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            owner.connectSavedDevice();
        }
    }
}
