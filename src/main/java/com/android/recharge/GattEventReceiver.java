/*
 * Turns the service's local broadcasts into values of the controller's shared state field, which
 * the controller's connect, scan and disconnect loops poll. Each action is tested on its own. The
 * state therefore reflects whichever event arrived last, and the loops react only to the values
 * they check for. Two actions do more: the unsupported-UART event also calls service.connect(),
 * and the stop-scan event reads the scan list from the service only to log it.
 */
package com.android.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lannovio.bluetooth.manage.ByteUtils;

import java.util.ArrayList;
import java.util.List;

class GattEventReceiver extends BroadcastReceiver {
	final BluetoothController controller;
	
	GattEventReceiver(final BluetoothController svc) {
		super();
		controller = svc;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		if (action.equals("com.bluetooth.manage.ACTION_GATT_CONNECTED")) {
			Log.d(controller.logTag, "ACTION_GATT_CONNECTED");
			ByteUtils.logBleMessage("ACTION_GATT_CONNECTED");
			// isServicesReady accepts this state, so commands can run before discovery finishes.
			controller.state = etc.obu.data.ConnectStatus.CONNECT_ALREADY;
		}

		if (action.equals("com.bluetooth.manage.ACTION_GATT_DISCONNECTED")) {
			Log.d(controller.logTag, "ACTION_GATT_DISCONNECTED");
			ByteUtils.logBleMessage("ACTION_GATT_DISCONNECTED");
			controller.state = etc.obu.data.ConnectStatus.DISCONNECTED;
		}

		if (action.equals("com.bluetooth.manage.ACTION_GATT_SERVICES_DISCOVERED")) {
			Log.d(controller.logTag, "ACTION_GATT_SERVICES_DISCOVERED");
			ByteUtils.logBleMessage("ACTION_GATT_SERVICES_DISCOVERED");
			controller.state = etc.obu.data.ConnectStatus.SERVICES_DISCOVERED;
		}

		if (action.equals("com.bluetooth.manage.DEVICE_DOES_NOT_SUPPORT_UART")) {
			Log.d(controller.logTag, "DEVICE_DOES_NOT_SUPPORT_UART");
			ByteUtils.logBleMessage("DEVICE_DOES_NOT_SUPPORT_UART");
			controller.state = etc.obu.data.ConnectStatus.SERVICE_INVALID;
			// Uses controller.service directly, so it relies on the binding still being held.
			controller.service.connect();
		}

		if (action.equals("com.bluetooth.manage.ACTION_NOT_FIND_DEVICE")) {
			Log.d(controller.logTag, "ACTION_NOT_FIND_DEVICE");
			ByteUtils.logBleMessage("ACTION_NOT_FIND_DEVICE");
			// scanAndConnect's scan wait does not stop on this state. Only FOUND_DEVICE or
			// SCAN_TIMEOUT ends it.
			controller.state = etc.obu.data.ConnectStatus.NO_FIND_DEVICE;
		}

		if (action.equals("com.bluetooth.manage.ACTION_FIND_DEVICE")) {
			// Ends scanAndConnect's scan wait, which then calls service.isReady().
			controller.state = etc.obu.data.ConnectStatus.FOUND_DEVICE;
			controller.deviceAddress = intent
					.getStringExtra("com.bluetooth.manage.EXTRA_DATA");
			Log.d(controller.logTag, "... onActivityResultdevice.address=="
					+ controller.deviceAddress);
		}

		if (action.equals("com.bluetooth.manage.ACTION_START_SCAN")) {
			Log.d(controller.logTag, "ACTION_START_SCAN");
			ByteUtils.logBleMessage("ACTION_START_SCAN");
			controller.state = etc.obu.data.ConnectStatus.SCANNING;
		}

		if (action.equals("com.bluetooth.manage.ACTION_STOP_SCAN")) {
			Log.d(controller.logTag, "ACTION_STOP_SCAN");
			// Also ends scanAndConnect's scan wait. The list read below is local and used only for
			// logging.
			controller.state = etc.obu.data.ConnectStatus.SCAN_TIMEOUT;

			List<etc.obu.service.ScannedDevice> devices = new ArrayList<etc.obu.service.ScannedDevice>();
			boolean isPaired = controller.service.writeRecords(devices);
			if (!isPaired) {
				ByteUtils.logBleMessage("ACTION_STOP_SCAN: 没有搜索到设备");
				return;
			}

			ByteUtils.logBleMessage("ACTION_STOP_SCAN: find device num = "
					+ devices.size());
			if (devices.size() == 0) {
				ByteUtils.logBleMessage("don't find device");
			}
			for (int j = 0; j < devices.size(); j++) {
				etc.obu.service.ScannedDevice device = null;
				device = devices.get(j);

				Log.i(controller.logTag,
						"devName: " + device.getName());
				Log.i(controller.logTag,
						"devAddress: " + device.getAddress());
				Log.i(controller.logTag,
						"rssi: " + device.getRssi());
			}
		}
	}
}
