/*
 * Shows or hides the device list on the UI thread; showing it also blanks the status text.
 */
package com.example.obuserviceyn20160731;

import android.view.View;

class ListVisibilityRunnable implements Runnable {

	final MainActivity activity;

	private final boolean visible;

	ListVisibilityRunnable(MainActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (this.visible) {
			this.activity.statusText.setText("");
			// Visibility changes only when it differs from the requested state, so repeated posts
			// change nothing.
			if (this.activity.deviceList.getVisibility() != View.VISIBLE) {
				this.activity.deviceList.setVisibility(View.VISIBLE);
			}
		} else {
			if (this.activity.deviceList.getVisibility() != View.GONE) {
				this.activity.deviceList.setVisibility(View.GONE);
			}
		}
	}
}
