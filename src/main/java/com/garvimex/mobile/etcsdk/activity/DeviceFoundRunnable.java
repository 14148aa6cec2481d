/*
 * Last step of the scan chain: on the UI thread it passes one scanned device to
 * ReadETCBlueTooth.addDevice.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.bluetooth.BluetoothDevice;

class DeviceFoundRunnable implements Runnable {
    final DeviceScanRunnable parent;
    private final BluetoothDevice device;

    DeviceFoundRunnable(DeviceScanRunnable deviceScanRunnable, BluetoothDevice device) {
        this.parent = deviceScanRunnable;
        this.device = device;
    }

    @Override
    public void run() {
        parent.scanCallback.bluetoothActivity.addDevice(device);
    }
}
