/*
 * Sets the activity's status text on the UI thread; showStatus posts it after hiding the device
 * list.
 */
package com.example.obuserviceyn20160731;

class SetStatusRunnable implements Runnable {

	final MainActivity activity;

	private final String text;

	SetStatusRunnable(MainActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		this.activity.statusText.setText(this.text);
	}
}
