/*
 * Fills the controller's service field with the bound service instance when binding completes. It
 * clears the field when the service drops, so the guards then fail with SERVICE_INVALID.
 */
package com.android.recharge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lannovio.bluetooth.manage.BlueToothService;

class BluetoothServiceConnection implements ServiceConnection {
	final BluetoothController controller;
	
	BluetoothServiceConnection(BluetoothController svc) {
		super();
		controller = svc;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		controller.service = ((BlueToothService.LocalBinder) service).getService();
		Log.e("mServiceConnection", "onServiceConnected mService= "
				+ controller.service);

		if (!controller.service.isConnected()) {
			Log.i("mServiceConnection", "Unable to initialize Bluetooth");
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		controller.service = null;
	}
}
