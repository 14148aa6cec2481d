/*
 * Posted as a Runnable so that the status TextView is only touched where it runs, with the text
 * fixed when the notifier is created.
 */
package com.example.obuserviceyn20160731;

/** Shows a result on the status line on the main thread: replacing the line, or appended as a new line. */
class StatusNotifier implements Runnable {
	final MainActivity activity;
	private final boolean append;
	private final String state;

	StatusNotifier(MainActivity activity, boolean append, String state) {
		this.activity = activity;
		this.append = append;
		this.state = state;
	}

	@Override
	public void run() {
		if (append) {
			// The newline is added even when the line is still empty, so the first appended state
			// starts on a blank line.
			this.activity.statusText.append("\n" + this.state);
		} else {
			this.activity.statusText.setText(this.state);
		}
	}
}
