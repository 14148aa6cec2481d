/*
 * Runnable that sets the list screen's loadingFlag back to false when it runs.
 */
package com.garvimex.mobile.etcsdk.activity;

	class ResetLoadingFlagRunnable implements Runnable {
		final MyListView view;

		ResetLoadingFlagRunnable(MyListView view) {
			this.view = view;
		}

		public void run() {
			this.view.loadingFlag = false;
		}
	}
