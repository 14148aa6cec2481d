/*
 * Handles clicks on every button and on the status text by switching on the view id, and hides the
 * device list first. Blocking device work starts on new threads. Connect first asks for
 * confirmation through the activity's shared dialog builder and passes the answer to
 * ConnectDialogListener. The send buttons reset commandIndex and startTime, which MessageHandler
 * later reads to time replies and to build follow-up commands.
 */
package com.example.obuserviceyn20160731;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentadex.logistics.R;

class ButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	ButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		// 点击时隐藏列表
		this.activity.setListVisible(false);

		// Ids without a case, such as the choose button, only get the list hidden.
		switch (view.getId()) {
		case R.id.obu_demo_connect: // 连接
			if (this.activity.selectedDevice == null) {
				this.activity.showToast("blueDevice为空");
				break;
			} else {
				// 连接前弹窗提示
				if (this.activity.dialogBuilder == null) {
					// The builder is created lazily and shared with ItemClickListener, so every
					// setter below overwrites what the other listener set.
					this.activity.dialogBuilder = new AlertDialog.Builder(activity);
				}
				this.activity.dialogBuilder.setTitle("提示");
				this.activity.dialogBuilder.setMessage("确定要与 [" + this.activity.selectedDevice.getName() + "] 连接");
				// The confirm label is on the negative button, so ConnectDialogListener runs for
				// it; the positive button has no listener and only closes the dialog.
				this.activity.dialogBuilder.setNegativeButton("确定", new ConnectDialogListener(this));
				this.activity.dialogBuilder.setPositiveButton("取消", null);
				this.activity.dialogBuilder.show();
			}

			break;

		case R.id.obu_demo_disconnect: // 断开连接
			this.activity.statusText.setText("");

			// Clears the status at once, then runs powerDown on a worker thread.
			this.activity.new DisconnectThread().start();
			break;

		case R.id.obu_demo_send: // 发送指令
			this.activity.sendMode = 1;
			this.activity.statusText.setText("");
			this.activity.commandIndex = 1;
			this.activity.startTime = System.currentTimeMillis();
			EditText commandText = (EditText) this.activity.findViewById(R.id.obu_demo_command);

			String command = commandText.getText().toString().trim();
			// Only a non-empty, even-length trimmed string is sent; for example "A1B" (3
			// characters) gets the format toast instead.
			if (!TextUtils.isEmpty(command) && command.length() % 2 == 0) {
				this.activity.new SendCommandThread(command).start();
			} else {
				Toast.makeText(activity, "指令格式不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.obu_demo_send_default: // 默认发送
			this.activity.sendMode = 0;
			this.activity.statusText.setText("正在发送");
			this.activity.commandIndex = 0;
			this.activity.startTime = System.currentTimeMillis();
			// Kept in sendThread; commandIndex starts at 0 for the follow-up commands
			// MessageHandler builds from it.
			this.activity.sendThread = this.activity.new SendCommandThread("11223344");
			this.activity.sendThread.start();
			break;
		case R.id.obu_demo_device_info: // 获取设备信息
			this.activity.commandIndex = 0;
			this.activity.new DeviceInfoThread().start();
			break;
		case R.id.obu_demo_key:
			this.activity.new KeyThread().start();
			break;
		case R.id.obu_demo_encrypt:
			this.activity.new EncryptThread().start();
			break;
		case R.id.obu_demo_compute:

			this.activity.new ComputeThread().start();
			break;
		case R.id.obu_demo_status: // 状态栏
			// Clears the status on every third click: the count goes 0→1, then 1→2, then 2 exceeds
			// 1, so it resets to 0 and the text is cleared.
			if (this.activity.clickCount > 1) {
				this.activity.clickCount = 0;
				this.activity.statusText.setText("");
			} else {
				this.activity.clickCount = (this.activity.clickCount + 1);
			}
			break;

		case R.id.obu_demo_search: // 搜索
			this.activity.statusText.setText("");
			this.activity.showToast("正在搜索");
			// The list is emptied before the search thread starts, and SearchRunnable clears it
			// again before adding results.
			this.activity.showStatus("正在搜索，请稍候");
			// 清空列表
			this.activity.clearDevices();

			// 新线程执行搜索
			new Thread(new SearchRunnable(this)).start();
			break;

		default:
			break;
		}
	}
}
