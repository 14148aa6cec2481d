/*
 * Receives the Bluetooth broadcasts registered in MainActivity.onCreate and acts only on
 * ACTION_FOUND. A found device is passed to addDevice only if it has a name starting with JULI, JL
 * or juli and its address is not already in the adapter.
 */
package com.example.obuserviceyn20160731;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import etc.obu.service.ScannedDevice;

/**
 * 用以接收周边搜索到的蓝牙设备信息
 * 
 */
class DiscoveryReceiver extends BroadcastReceiver {
	final MainActivity activity;

	DiscoveryReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Log.e("test", "action=" + action);

		// 如果搜索到新设备即寻找到设备，添加设备
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {

			BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Devices with no name are skipped, since the prefix check needs one.
			if (null != bluetoothDevice && null != bluetoothDevice.getName()) {
				if (bluetoothDevice.getName().startsWith("JULI") || bluetoothDevice.getName().startsWith("JL")
						|| bluetoothDevice.getName().startsWith("juli")) {

					// Scans the whole adapter on each broadcast; a device found twice keeps its
					// first entry, and the repeat is only logged.
					for (int i = 0; i < activity.deviceAdapter.getCount(); i++) {
						ScannedDevice tscannedDevice = activity.deviceAdapter.getItem(i);
						if (tscannedDevice.getAddress2().equals(bluetoothDevice.getAddress())) {
							Log.i(activity.logTag, "action_found , " + bluetoothDevice.getName());
							return;
						}
					}

					ScannedDevice scannedDevice = new ScannedDevice(bluetoothDevice, bluetoothDevice.getName(),
							bluetoothDevice.getAddress(), 0);
					Log.e("Device", scannedDevice.toString());
					activity.addDevice(scannedDevice);
				}

			}

		}

	}
}
