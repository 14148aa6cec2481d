/*
 * BLE scan callback that waits for the device already stored in BluetoothLeManager to advertise.
 * It then stops the scan, re-stores the fresh BluetoothDevice, sets ObuManager.deviceFound and
 * posts message 1 to the service handler.
 */
package etc.obu.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Message;
import android.util.Log;

import app.bluetooth.BluetoothLeManager;
import device.support.BluetoothHelper;

class ConnectDeviceCallback implements BluetoothAdapter.LeScanCallback {

    final ObuManager service;

    ConnectDeviceCallback(ObuManager service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice deviceTmp, int rssi,
                         byte[] scanRecord) {
        Message msg;
        // Advertisements without a name are skipped, even when they come from the target device.
        if (deviceTmp.getName() != null) {
            Log.e("test", "连接设备 : deviceTmp.getName() = " + deviceTmp.getName());

            if (deviceTmp.equals(BluetoothLeManager.getInstance().device)) {
                BluetoothHelper.stopLeScan(service.scanCallback);
                BluetoothLeManager.getInstance().setDevice(deviceTmp);
                service.deviceFound = 1;

                msg = new Message();
                msg.what = 1;
                service.handler.sendMessage(msg);
            }
        }
    }
}
