/*
 * Hosts the demo screen: it wires the buttons, the status text and the device list to shared
 * listeners, initializes the static ObuManager with ObuStatusCallback, and registers
 * DiscoveryReceiver for Bluetooth broadcasts. Each device operation runs in its own inner Thread
 * subclass, so the blocking obuService call stays off the UI thread. Results come back through
 * showStatus, showToast or addDevice, which post Runnables to the UI thread or a message to
 * handler. The listener classes read and write the package-private fields directly, so those
 * fields are the state they share.
 */
package com.example.obuserviceyn20160731;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvonix.lib.update.R;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.BluetoothLeManager;
import device.support.BluetoothHelper;
import etc.obu.service.CardRecord;
import etc.obu.service.ObuCallback;
import etc.obu.service.ObuManager;
import etc.obu.service.ScannedDevice;
import etc.obu.service.ObuServiceStatus;

public class MainActivity extends Activity {
	String logTag = "MainActivity";
	/**
	 * 0xa0 is 160, the case MessageHandler handles by showing msg.obj as a toast.
	 */
	private final int toastWhat = 0xa0;
	/**
	 * Counts clicks on the status text; ButtonClickListener clears the status on the third one.
	 */
	int clickCount = 0;

	TextView statusText;
	ListView deviceList;
	/**
	 * Bound to deviceList in initViews and changed only by Runnables posted to the UI thread.
	 */
	ArrayAdapter<ScannedDevice> deviceAdapter;
	List<ScannedDevice> devices = new ArrayList<ScannedDevice>();
	BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Set by ItemClickListener and read by both connect dialogs when confirmed; null until a list
	 * item is tapped.
	 */
	public BluetoothDevice selectedDevice = null;
	private Button connectButton;
	private Button disconnectButton;
	private Button sendCommandButton;
	private Button sendDefaultButton;
	private Button deviceInfoButton;
	private Button keyButton;
	private Button encryptButton;
	private Button computeButton;
	private Button searchButton;
	private Button chooseButton;
	private InputMethodManager inputMethodManager;
	/**
	 * Created lazily and reused by both connect dialogs.
	 */
	AlertDialog.Builder dialogBuilder;
	/**
	 * Static, so worker threads and SearchRunnable reach it as MainActivity.obuService; assigned
	 * in onCreate.
	 */
	static ObuManager obuService;
	/**
	 * Holds the most recent thread started by send-default or by MessageHandler's follow-up.
	 */
	SendCommandThread sendThread = null;
	/**
	 * Index for MessageHandler's follow-up command, written as two hex digits; the send buttons
	 * reset it.
	 */
	int commandIndex = 1;
	/**
	 * Set by the send buttons; MessageHandler stores the current time minus this value in
	 * elapsedTime.
	 */
	long startTime = 0;
	long elapsedTime = 0;
	int sendMode = 0;
	private ObuCallback obuCallback = new ObuStatusCallback(this);
	private View.OnClickListener clickListener = new ButtonClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	/**
	 * A single record reused by every DeviceInfoThread run, each of which fills this same
	 * instance.
	 */
	private CardRecord deviceInfo = new CardRecord();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, or its findViewById calls would return null.
		setContentView(com.fentadex.logistics.R.layout.obu_demo_main);
		initViews();
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		obuService = ObuManager.getInstance();
		obuService.initialize(this, obuCallback);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// 动态注册广播
		IntentFilter discoveryFilter = new IntentFilter();
		// DiscoveryReceiver acts only on ACTION_FOUND; every other action in this filter is only
		// logged.
		discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);// 发现设备
		discoveryFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);// 蓝牙设备配对监听，对广播中的设备进行更新
		discoveryFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);// 蓝牙的SCAN模式改变监听
		discoveryFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 蓝牙状态监听

		discoveryFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		discoveryFilter.addAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		// 蓝牙配对
		discoveryFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		// discoveryReceiver is set with the other field initializers when the activity is
		// constructed, so it exists here even though it is declared at the end; onDestroy
		// unregisters it.
		registerReceiver(discoveryReceiver, discoveryFilter);
	}

	/**
	 * 初始化视图组件
	 * 
	 */
	private void initViews() {
		// 连接
		connectButton = (Button) this.findViewById(com.fentadex.logistics.R.id.obu_demo_connect);
		connectButton.setOnClickListener(clickListener);
		// 断开连接
		disconnectButton = (Button) this.findViewById(com.fentadex.logistics.R.id.obu_demo_disconnect);
		disconnectButton.setOnClickListener(clickListener);
		// 发送
		sendCommandButton = (Button) this.findViewById(com.fentadex.logistics.R.id.obu_demo_send);
		sendCommandButton.setOnClickListener(clickListener);
		sendDefaultButton = (Button) this.findViewById(com.fentadex.logistics.R.id.obu_demo_send_default);
		sendDefaultButton.setOnClickListener(clickListener);

		deviceInfoButton = (Button) this.findViewById(com.fentadex.logistics.R.id.obu_demo_device_info);
		deviceInfoButton.setOnClickListener(clickListener);

		keyButton = (Button) this.findViewById(com.fentadex.logistics.R.id.obu_demo_key);
		keyButton.setOnClickListener(clickListener);

		encryptButton = (Button) this.findViewById(com.fentadex.logistics.R.id.obu_demo_encrypt);
		encryptButton.setOnClickListener(clickListener);

		computeButton = (Button) this.findViewById(com.fentadex.logistics.R.id.obu_demo_compute);
		computeButton.setOnClickListener(clickListener);

		// 状态栏
		statusText = (TextView) this.findViewById(com.fentadex.logistics.R.id.obu_demo_status);
		statusText.setOnClickListener(clickListener);
		// 搜索
		searchButton = (Button) this.findViewById(com.fentadex.logistics.R.id.obu_demo_search);
		searchButton.setOnClickListener(clickListener);

		chooseButton = (Button) this.findViewById(com.fentadex.logistics.R.id.obu_demo_choose);
		// Shares the click listener but has no case in its switch, so a click only hides the list.
		chooseButton.setOnClickListener(clickListener);

		deviceList = (ListView) this.findViewById(com.fentadex.logistics.R.id.obu_demo_devices);
		// 适配器
		deviceAdapter = new ArrayAdapter<ScannedDevice>(this, android.R.layout.simple_list_item_1);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 设置列表的可见性
	 * 
	 */
	void setListVisible(boolean visible) {
		// runOnUiThread runs the Runnable at once on the UI thread and posts it otherwise, so this
		// can be called from worker threads.
		this.runOnUiThread(new ListVisibilityRunnable(this, visible));
	}

	/**
	 * 清空设备列表
	 */
	final void clearDevices() {
		this.runOnUiThread(new ClearListRunnable(this));
	}

	/**
	 * 增加设备到列表
	 * 
	 * @param device
	 */
	void addDevice(ScannedDevice device) {
		// Posted before the add, so the list is visible when the item appears; runOnUiThread keeps
		// the two in order.
		setListVisible(true);
		this.runOnUiThread(new AddDeviceRunnable(this, device));
	}

	/**
	 * 在状态栏显示信息
	 * 
	 */
	void showStatus(String info) {
		// Hides the list so that the status text is what shows.
		setListVisible(false);
		this.runOnUiThread(new SetStatusRunnable(this, info));
	}

	/**
	 * 返回结果状态显示
	 * 
	 * @param state
	 * @param append
	 */
	private void showResult(String state, boolean append) {
		setListVisible(false);
		this.runOnUiThread(new StatusNotifier(this, append, state));
	}

	/**
	 * 显示短message
	 * 
	 * @param message
	 */
	final void showToast(String message) {
		// Goes through handler instead of calling Toast directly, so worker threads can call it.
		handler.sendMessage(this.handler.obtainMessage(this.toastWhat, message));
	}

	/**
	 * 隐藏输入法
	 * 
	 */
	public void hideKeyboard() {
		// Hides the keyboard only if the window's soft input mode is not set to hidden and some
		// view has focus, since the call needs that view's window token.
		if ((getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
				&& (getCurrentFocus() != null)) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 销毁时取消绑定广播
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(discoveryReceiver);
		BluetoothHelper.disable();
		BluetoothLeManager.getInstance().onConnected();
	}

	/**
	 * Each Thread subclass below wraps one blocking obuService call and reports back through
	 * showToast or showStatus, both of which can be called from this thread.
	 */
	class DisconnectThread extends Thread {

		@Override
		public void run() {
			super.run();
			MainActivity.obuService.powerDown();
			MainActivity.this.showToast("断开连接");
		}
	}

	class EncryptThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Both arguments are fixed; the returned string is shown as-is in the status text.
			String result = MainActivity.obuService.intAuthDev("11223344", "37EE536BF9F5199D");
			MainActivity.this.showStatus("结果是   " + result);
		}

		public EncryptThread() {}
	}

	class KeyThread extends Thread {
		@Override
		public void run() {
			super.run();
			// keyLength is 8, the length of the fixed string passed with it.
			int keyLength = "11223344".length();
			String result = MainActivity.obuService.extAuthDev("11223344", keyLength);
			MainActivity.this.showStatus("密钥是   " + result);
		}

		public KeyThread() {}
	}

	class SendCommandThread extends Thread {
		/**
		 * Empty unless the constructor gets a command: ButtonClickListener passes trimmed
		 * even-length input or a fixed string, and MessageHandler passes a built one.
		 */
		String command = "";

		public SendCommandThread() {}

		public SendCommandThread(String command) {
			this.command = command;
		}

		@Override
		public void run() {
			super.run();
			// Passes "A3" as the first argument with the stored command; the return value is not
			// read here.
			MainActivity.obuService.sendCommand("A3", this.command);
		}
	}

	class DeviceInfoThread extends Thread {

		public DeviceInfoThread() {}

		@Override
		public void run() {
			super.run();
			// Fills the shared deviceInfo record, then shows issuer, card number, balance and
			// status separated by spaces.
			MainActivity.obuService.getSerialNumber(MainActivity.this.deviceInfo);

			MainActivity.this.showStatus(MainActivity.this.deviceInfo.getIssuer() + "  "
					+ MainActivity.this.deviceInfo.getCardNumber() + "   "
					+ MainActivity.this.deviceInfo.getBalance() + "  " + MainActivity.this.deviceInfo.getStatus());
		}
	}

	class ComputeThread extends Thread {
		@Override
		public void run() {
			super.run();
			String key = MainActivity.obuService.keyDownload("12345678901234567890123456789012");
			MainActivity.this.showStatus("结果是   " + key);
		}

		public ComputeThread() {}
	}

	class ConnectThread extends Thread {
		/**
		 * run calls getName on device before connecting, so a null device throws there.
		 */
		private BluetoothDevice device = null;
		private int connectTimeout = 0;

		public ConnectThread(BluetoothDevice dev, int timeout) {
			this.device = dev;
			this.connectTimeout = timeout;
		}

		@Override
		public void run() {
			super.run();
			MainActivity.this.showStatus("正在连接" + this.device.getName() + "...");
			ObuServiceStatus status = MainActivity.obuService.connect(this.device, this.connectTimeout);
			// A code of 0 and any other code both show getServiceInfo() as the status.
			if (status.getServiceCode() == 0) {
				MainActivity.this.showStatus(status.getServiceInfo());
			} else {
				MainActivity.this.showStatus(status.getServiceInfo());
			}
		}
	}

	/** 广播Action：接收搜到的BT设备 */
	private BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);
	/**
	 * Created during construction on the main thread, so messages sent from worker threads are
	 * handled there.
	 */
	public Handler handler = new MessageHandler(this);
}
