/*
 * For each BLE scan result, records or refreshes the device and its RSSI in the service's
 * DeviceScanFilter. It broadcasts the device address only when the name passes the filter.
 */
package com.lannovio.bluetooth.manage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanHandler implements BluetoothAdapter.LeScanCallback {

	final BlueToothService service;

	LeScanHandler(BlueToothService service) {
		this.service = service;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		ByteUtils.logBleMessage("find device: name = "+device.getName());
		ByteUtils.logBleMessage("find device: address = "+device.getAddress());
		// Every named device is stored here, matching or not; fillSortedDevices filters again
		// later.
		service.obuManager.updateDevice(device, rssi);
		if(service.obuManager.matchesDevice(device) == true) {
			service.broadcastExtra("com.bluetooth.manage.ACTION_FIND_DEVICE", device.getAddress());
		}
	}
}
