/*
 * Runs a scan through obuService on a worker thread. When the service code is 0, it replaces the
 * list with the found devices and toasts completion; otherwise it logs the service info and shows
 * it as the status.
 */
package com.example.obuserviceyn20160731;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import etc.obu.service.ScannedDevice;
import etc.obu.service.ObuServiceStatus;

class SearchRunnable implements Runnable {
	SearchRunnable(ButtonClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		List<ScannedDevice> devices = new ArrayList<ScannedDevice>();
		this.clickListener.activity.showStatus("正在搜索，请稍候");
		// scan fills the fresh local list passed to it, which is read only after the call returns.
		ObuServiceStatus status = MainActivity.obuService.scan(0, devices, 4000L);
		if (status.getServiceCode() == 0) {
			// 清空列表
			this.clickListener.activity.clearDevices();

			for (ScannedDevice device : devices) {

				this.clickListener.activity.addDevice(device);
			}

			this.clickListener.activity.showToast("搜索完成");
		} else {
			Log.e("搜索列表", status.getServiceInfo() + "");
			this.clickListener.activity.showStatus(status.getServiceInfo());
		}

	}

	final ButtonClickListener clickListener;
}
