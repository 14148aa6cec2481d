/*
 * Appends one scanned device to the activity's list adapter; addDevice posts it to the UI thread
 * so adapter changes happen there.
 */
package com.example.obuserviceyn20160731;

import etc.obu.service.ScannedDevice;

class AddDeviceRunnable implements Runnable {

	final MainActivity activity;

	private final ScannedDevice device;

	AddDeviceRunnable(MainActivity activity, ScannedDevice device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public void run() {
		this.activity.deviceAdapter.add(this.device);
	}
}
