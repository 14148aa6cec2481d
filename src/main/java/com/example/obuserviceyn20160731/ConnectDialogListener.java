/*
 * When the connect-button dialog is confirmed, starts a ConnectThread with timeout 5000.
 * selectedDevice is read at click time, not when the dialog was built.
 */
package com.example.obuserviceyn20160731;

import android.content.DialogInterface;

class ConnectDialogListener implements DialogInterface.OnClickListener {
	final ButtonClickListener clickListener;

	ConnectDialogListener(ButtonClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.clickListener.activity.new ConnectThread(this.clickListener.activity.selectedDevice, 5000).start();
	}
}
