/*
 * Middle step of the scan chain: when run, it posts a DeviceFoundRunnable for the same device
 * through runOnUiThread, which runs it at once when already on the UI thread.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.bluetooth.BluetoothDevice;

class DeviceScanRunnable implements Runnable {
    final BleScanCallback scanCallback;
    private final BluetoothDevice device;

    DeviceScanRunnable(BleScanCallback bleScanCallback, BluetoothDevice device) {
        this.scanCallback = bleScanCallback;
        this.device = device;
    }

    @Override
    public void run() {
        this.scanCallback.bluetoothActivity.runOnUiThread(new DeviceFoundRunnable(this, device));
    }
}
