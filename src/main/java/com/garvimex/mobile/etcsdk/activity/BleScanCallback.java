/*
 * Receives Bluetooth LE scan results and hands each found device to ReadETCBlueTooth on its UI
 * thread, first through DeviceScanRunnable, which then posts DeviceFoundRunnable to call
 * addDevice.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    final ReadETCBlueTooth bluetoothActivity;

    BleScanCallback(ReadETCBlueTooth readETCBlueTooth) {
        this.bluetoothActivity = readETCBlueTooth;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        bluetoothActivity.runOnUiThread(new DeviceScanRunnable(this, device));
    }
}
