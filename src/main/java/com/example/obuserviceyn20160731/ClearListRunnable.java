/*
 * Empties the activity's device adapter; clearDevices runs it on the UI thread.
 */
package com.example.obuserviceyn20160731;

class ClearListRunnable implements Runnable {

	final MainActivity activity;

	ClearListRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.deviceAdapter.clear();
	}
}
