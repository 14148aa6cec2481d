/*
 * Turns GATT events into calls and broadcasts on BlueToothService and steps its connectionState.
 * On connect it broadcasts, starts service discovery and loads device info. Successful discovery
 * leads to selectDeviceArea and enableNotifications. A successful descriptor write then hands the
 * gatt to CardCommandFacade and sets state 2. A disconnect detaches the gatt, disconnects the
 * service and sets state 0. Notifications and RSSI readings are rebroadcast, and a successful
 * characteristic write releases CardCommandFacade.
 */
package com.lannovio.bluetooth.manage;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class GattCallbackHandler extends BluetoothGattCallback {
	final BlueToothService service;

	GattCallbackHandler(BlueToothService service) {
		this.service = service;
	}

	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		String message;
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			service.broadcastAction("com.bluetooth.manage.ACTION_GATT_CONNECTED");
			Log.i(BlueToothService.TAG, "Connected to GATT server.");
			message = "Attempting to start service discovery:"
					+ service.bluetoothGatt.discoverServices();
			ByteUtils.logBleMessage(message);
			service.loadDeviceInfo();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// CardCommandFacade drops its gatt before service.disconnect runs.
			CardCommandFacade.attachGatt(null);
			service.disconnect();
			// disconnected
			service.connectionState = 0;
			Log.i(BlueToothService.TAG, "Disconnected from GATT server.");
			service.broadcastAction("com.bluetooth.manage.ACTION_GATT_DISCONNECTED");
		}
	}

	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			String message = "mBluetoothGatt = " + service.bluetoothGatt;
			Log.w(BlueToothService.TAG, message);

			service.selectDeviceArea();
			service.enableNotifications();
		} else {
			String message = "onServicesDiscovered received: " + status;
			Log.w(BlueToothService.TAG, message);
		}
	}

	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.i(BlueToothService.TAG, "onCharacteristicRead");
		}
	}

	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		service.broadcastCharacteristic(
				"com.bluetooth.manage.ACTION_DATA_AVAILABLE", characteristic);
	}

	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			ByteUtils.logBleMessage("onDescriptorWrite: success");

			// CardCommandFacade receives the gatt only after the descriptor write succeeds. This
			// is the only place the state becomes 2.
			CardCommandFacade.attachGatt(service.bluetoothGatt);
			// services discovered and notifications enabled
			service.connectionState = 2;

			String intentAction = "com.bluetooth.manage.ACTION_GATT_SERVICES_DISCOVERED";
			service.broadcastAction(intentAction);

		} else {
			ByteUtils.logBleMessage("onDescriptorWrite: fail");
			// A failed descriptor write drops the link rather than leaving it half configured.
			service.bluetoothGatt.disconnect();
		}
	}

	public void onDescriptorRead(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			ByteUtils.logBleMessage("onDescriptorRead");
		}
	}

	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// Only a successful write releases CardCommandFacade; a failed write is only logged.
		if (status == BluetoothGatt.GATT_SUCCESS)
			CardCommandFacade.release();
		else
			ByteUtils.logBleMessage("onCharacteristicWrite: fail");
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		String data = Integer.toString(rssi);
		service.broadcastExtra("com.bluetooth.manage.RSSI_DATA", data);
	}
}
