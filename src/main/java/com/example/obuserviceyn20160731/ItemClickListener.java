/*
 * Handles a tap on a listed device: stops any running discovery, stores the device as
 * selectedDevice, then shows the shared confirmation dialog, whose confirm button starts
 * DeviceDialogListener's connect.
 */
package com.example.obuserviceyn20160731;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import etc.obu.service.ScannedDevice;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	ItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.activity.bluetoothAdapter.isDiscovering()) {
			this.activity.bluetoothAdapter.cancelDiscovery();
		}

		// 在弹窗前，得到当前所选蓝牙设备对象
		ScannedDevice scannedDevice = this.activity.deviceAdapter.getItem(position);
		// Set before the dialog is shown, so both DeviceDialogListener and the connect button use
		// this device.
		this.activity.selectedDevice = scannedDevice.getDevice();

		// 连接前弹窗提示
		if (this.activity.dialogBuilder == null) {
			this.activity.dialogBuilder = new AlertDialog.Builder(activity);
		}
		this.activity.dialogBuilder.setTitle("提示");
		this.activity.dialogBuilder.setMessage("确定要与 [" + scannedDevice.getName() + "] 连接");
		this.activity.dialogBuilder.setNegativeButton("确定", new DeviceDialogListener(this));
		this.activity.dialogBuilder.setPositiveButton("取消", null);
		this.activity.dialogBuilder.show();

	}
}
