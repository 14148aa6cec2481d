/*
 * Watches LE scan results for the device stored in the manager. On a match it stops the scan and
 * posts message code 1 to the manager's handler, which starts the connection.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Message;
import android.util.Log;

import device.support.BluetoothHelper;

class ScanCallback implements BluetoothAdapter.LeScanCallback {
    final BluetoothLeManager service;

    ScanCallback(BluetoothLeManager bluetoothService) {
        service = bluetoothService;
    }

    @Override
    public void onLeScan(BluetoothDevice deviceTmp, int rssi, byte[] scanRecord) {
        // Results without a name are skipped before the comparison, so a target that advertises no
        // name is never matched.
        if (deviceTmp.getName() != null) {
            Log.e("test", "连接设备 : deviceTmp.getName() = " + deviceTmp.getName());
            // The scan stops before the message is posted, so later results cannot post the
            // connect message again.
            if (deviceTmp.equals(service.device)) {
                BluetoothHelper.stopLeScan(service.leScanCallback);
                Message msg = new Message();
                msg.what = 1;
                service.handler.sendMessage(msg);
            }
        }
    }
}
