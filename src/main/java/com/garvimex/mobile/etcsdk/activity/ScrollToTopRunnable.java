/*
 * Runnable that scrolls the list screen's list back to its first row when it runs.
 */
package com.garvimex.mobile.etcsdk.activity;

	class ScrollToTopRunnable implements Runnable {
		final MyListView view;

		ScrollToTopRunnable(MyListView view) {
			this.view = view;
		}

		public void run() {
			this.view.listView.setSelection(0);
		}
	}
