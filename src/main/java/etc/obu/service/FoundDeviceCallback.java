/*
 * BLE scan callback that accepts a named device whose name starts with ObuManager.protocolName,
 * "juli" or "JL". It stores that device in BluetoothLeManager and sets ObuManager.deviceFound to
 * 1. Unlike ConnectDeviceCallback it posts no handler message, so the result shows only through
 * that flag.
 */
package etc.obu.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import app.bluetooth.BluetoothLeManager;
import device.support.BluetoothHelper;

class FoundDeviceCallback implements BluetoothAdapter.LeScanCallback {

    final ObuManager service;

    FoundDeviceCallback(ObuManager service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice deviceTmp, int rssi,
                         byte[] scanRecord) {

        if (deviceTmp.getName() != null) {
            Log.e("test", "JL接口已找到设备， deviceTmp.getName()=" + deviceTmp.getName());

            // All three branches do identical work, so a name matching any prefix is accepted. The
            // scan that gets stopped is the one started with connectScanCallback.
            if (deviceTmp.getName().startsWith(ObuManager.protocolName)) {
                BluetoothHelper.stopLeScan(service.connectScanCallback);
                BluetoothLeManager.getInstance().setDevice(deviceTmp);
                service.deviceFound = 1;
            } else if (deviceTmp.getName().startsWith("juli")) {
                BluetoothHelper.stopLeScan(service.connectScanCallback);
                BluetoothLeManager.getInstance().setDevice(deviceTmp);
                service.deviceFound = 1;
            } else if (deviceTmp.getName().startsWith("JL")) {
                BluetoothHelper.stopLeScan(service.connectScanCallback);
                BluetoothLeManager.getInstance().setDevice(deviceTmp);
                service.deviceFound = 1;
            }
        }

    }
}
