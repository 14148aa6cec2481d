/*
 * Each service event becomes a log line and a status message on MainActivity. Only a command
 * response changes the shared commandIndex and posts to the handler, which sends the next command
 * or finishes the run.
 */
package com.example.obuserviceyn20160731;

import android.util.Log;

import etc.obu.service.ObuCallback;

/**
 * The ObuCallback for the service. It reports every event in the status line, and after each
 * response it moves the command sequence on.
 */
class ObuStatusCallback implements ObuCallback {

	/**
	 * Shared with MainActivity: the callbacks read and advance its commandIndex and sendMode.
	 */
	final MainActivity activity;

	ObuStatusCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveObuCmd(String channel, String command) {

		Log.i("test", "onReceiveObuCmd() channel=" + channel + ",command=" + command);
		activity.showStatus("第" + activity.commandIndex + "条指令\n返回结果=" + command);
		// This is incremented before posting, so in mode 0 the message what equals the next index.
		// Example: the first response turns 0 into 1, and command 01 follows.
		activity.commandIndex++;
		if (activity.sendMode == 0) {
			activity.handler.sendMessage(activity.handler.obtainMessage(activity.commandIndex));
		} else {
			// Mode 1 sends a single command. 100 ends the run and shows the elapsed time.
			activity.handler.sendMessage(activity.handler.obtainMessage(100));
		}
	}

	@Override
	public void onError(String transferData, String channel) {
		// The error, disconnect and timeout callbacks post no handler message, so the command
		// sequence stops advancing after them.
		Log.i("test", "onError()\n" + transferData + "," + channel);
		activity.showStatus("返回结果：" + transferData + "," + channel);
	}

	@Override
	public void onDisconnect() {
		Log.i("test", "onDisconnect()");
		activity.showStatus("返回结果：已断开连接");
	}

	@Override
	public void onConnectTimeout() {
		Log.i("test", "onConnectTimeout()");
		activity.showStatus("返回结果：连接蓝牙设备超时");
	}

	@Override
	public void onConnectSuccess() {
		Log.i("test", "onConnectSuccess()");
		activity.showStatus("返回结果：连接成功");
	}

	@Override
	public void onTransferTimeout() {
		Log.i("test", "onTransferTimeout()");

		activity.showStatus("返回结果：transfer连接超时");
	}
}
