/*
 * BLE scan callback that fills ObuManager.scanResults with unique named devices and refreshes the
 * RSSI of an entry already listed. With opMode 0 every named device is kept; any other mode keeps
 * only names starting with "JL" or "JY".
 */
package etc.obu.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

class ScanResultCallback implements BluetoothAdapter.LeScanCallback {
    final ObuManager service;

    ScanResultCallback(ObuManager service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice deviceTmp, int rssi, byte[] scanRecord) {
        if (deviceTmp.getName() != null) {
            Log.e("test", "JL接口已找到设备，连接 : device.getName() = " + deviceTmp.getName());
            if (service.opMode == 0) {
                boolean findIn = false;
                // Matching relies on ScannedDevice.equals comparing its address with the
                // BluetoothDevice address. Repeated advertisements from one device therefore
                // update its entry instead of adding a duplicate, at the cost of one pass over the
                // list per advertisement.
                for (ScannedDevice scanResult : service.scanResults) {
                    if (scanResult.equals(deviceTmp)) {
                        scanResult.setRssi(rssi);
                        findIn = true;
                        break;
                    }
                }
                if (!findIn) {
                    service.scanResults.add(new
                            ScannedDevice(deviceTmp, deviceTmp.getName(), deviceTmp.getAddress(), rssi));

                }
            } else {
                // Same deduplication as above, applied after the name filter.
                if (deviceTmp.getName().startsWith("JL") || deviceTmp.getName().startsWith("JY")) {
                    boolean findIn = false;
                    for (ScannedDevice scanResult : service.scanResults) {
                        if (scanResult.equals(deviceTmp)) {
                            scanResult.setRssi(rssi);
                            findIn = true;
                            break;
                        }
                    }
                    if (!findIn) {
                        service.scanResults.add(new
                                ScannedDevice(deviceTmp, deviceTmp.getName(), deviceTmp.getAddress(), rssi));
                    }
                }
            }

        }
    }
}
