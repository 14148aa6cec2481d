/*
 * Does the same for the list-item dialog: starts a ConnectThread with timeout 5000 for the
 * activity's selectedDevice, read at click time.
 */
package com.example.obuserviceyn20160731;

import android.content.DialogInterface;

class DeviceDialogListener implements DialogInterface.OnClickListener {
	final ItemClickListener itemListener;

	DeviceDialogListener(ItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.itemListener.activity.new ConnectThread(this.itemListener.activity.selectedDevice, 5000).start();
	}
}
