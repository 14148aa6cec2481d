/*
 * Runs on the main thread and turns messages into UI actions: what 100 and what 11 toast the
 * milliseconds since startTime, and 11 also advances commandIndex. What 160 toasts msg.obj. Any
 * other what starts a SendCommandThread whose command is built from commandIndex.
 */
package com.example.obuserviceyn20160731;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class MessageHandler extends Handler {
	final MainActivity activity;

	MessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Log.i("test", "nCount=" + this.activity.commandIndex + ", 完成。。。");
			this.activity.elapsedTime = (System.currentTimeMillis() - this.activity.startTime);
			Toast.makeText(this.activity, this.activity.elapsedTime + "ms", Toast.LENGTH_SHORT).show();
			break;

		case 11:
			Log.i("test", "nCount=" + this.activity.commandIndex + ", 完成。。。");
			this.activity.commandIndex += 1;
			this.activity.elapsedTime = (System.currentTimeMillis() - this.activity.startTime);
			Toast.makeText(this.activity, this.activity.elapsedTime + "ms", Toast.LENGTH_SHORT).show();
			break;

		case 160:// 弹出message
			if (msg.obj != null) {
				Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			// 发送下一条A3通道指令
			String cmdIndex = Integer.toHexString(this.activity.commandIndex).toUpperCase();
			if (cmdIndex.length() == 1) {
				cmdIndex = "0" + cmdIndex;
			}
			this.activity.sendThread = this.activity.new SendCommandThread(
					new StringBuilder().append("010500B2").append(cmdIndex).append("C400").toString());
			this.activity.sendThread.start();
		}
	}
}
