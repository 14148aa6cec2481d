/*
 * Ends a BLE scan that is still running when this fires: clears the scanning flag, stops the scan
 * and broadcasts ACTION_STOP_SCAN.
 */
package com.lannovio.bluetooth.manage;

class ScanTimeoutTask implements Runnable {
	final BlueToothService service;

	ScanTimeoutTask(BlueToothService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// If the scan already stopped, the flag is false and nothing happens.
		if (service.scanning == true) {
			service.scanning = false;
			service.bluetoothAdapter.stopLeScan(service.leScanCallback);
			ByteUtils.logBleMessage("stopScanThread: timeout");

			service.broadcastAction("com.bluetooth.manage.ACTION_STOP_SCAN");
		}
	}
}
