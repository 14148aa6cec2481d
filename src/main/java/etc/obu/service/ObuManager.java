/*
 * Gives blocking calls for a Bluetooth LE on-board unit and the card it holds: scanning,
 * connecting, binding a saved address, reading card data, balance, records and owner data, loading
 * credit in two steps, and device authentication. Each exchange follows one pattern. It writes the
 * static request fields (commandCode, commandType, commandData or BluetoothLeManager.requestData)
 * and starts a BluetoothLeManager state machine. It then resets responseState to 0 and spins until
 * the value changes or timeoutMs passes, and reads dataReceived and responseData. These static
 * fields are the one channel to the Bluetooth side, so only one exchange may run at a time; the
 * busy flag makes other calls refuse while an operation that sets it is running. Card replies are
 * hex strings: the card operations drop the first two characters, check the last four for status
 * 9000, and cut fields at fixed offsets.
 */
package etc.obu.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bluetooth.BluetoothLeManager;
import card.protocol.CardResponseParser;
import device.support.BluetoothHelper;
import device.support.ByteUtil;
import etc.obu.data.ApplicationRecord;
import etc.obu.data.CardOwner;
import etc.obu.data.TransactionRecord;
import device.support.PreferenceStore;

public class ObuManager {

	private static final String TAG = " OBUManager ";
	/**
	 * Progress of the current exchange. Each wait loop resets it to 0 and spins until it changes.
	 * This class sets only 3 itself, on timeout. It treats 1 as a reply, and in cardReset and
	 * sendCardCommand it treats 2 as a separate outcome whose code is read from responseData.
	 */
	public static volatile int responseState = 0;
	/**
	 * Outcome polled by the connect methods: 0 while pending, 1 connected, 2 device not found, and
	 * any other value reported as timeout.
	 */
	public static volatile int connectResult = 0;// for connect
	public static int connectPending = 0;
	public static String protocolName = "ACME";
	/**
	 * commandType, commandData and commandCode describe the next request for the
	 * BluetoothLeManager command machines. Each operation writes them before it starts a machine.
	 * Codes used here are 0 on connect, 1 for card exchanges, 2 for handshake, 3 for serial number
	 * and 5 for authentication and key download.
	 */
	public static String commandType = "";
	public static String commandData = "";
	public static int commandCode = 0;
	/**
	 * dataReceived and responseData hold the reply of the last exchange and are read only after
	 * responseState leaves 0.
	 */
	public static boolean dataReceived = false;
	public static String responseData = "";
	private static ObuManager instance = null;
	/**
	 * Set by intAuthDev only when the device answers "00". keyDownload refuses without it, and
	 * powerDown clears it.
	 */
	public static boolean authenticated = false;
	/**
	 * Used without a null check by sendCommand and powerDown, so initialize must supply it first.
	 */
	public ObuCallback callback;  // 回调
	private Context context = null;

	private BluetoothDevice device = null;
	private BluetoothGatt gatt = null;

	/**
	 * Wait limit in milliseconds for every response loop. setTimeoutSeconds clamps it to
	 * 5000..60000.
	 */
	private int timeoutMs = 5000;
	private long startTime = 0;
	private boolean connecting = false;
	/**
	 * Guards the shared static request and response fields. While an operation that sets it is
	 * running, the guarded calls return the busy message instead.
	 */
	private boolean busy = false;
	public int opMode = 0;
	/**
	 * Random value last sent by extAuthDev. It is stored before the exchange, so it holds the
	 * value even when the exchange fails.
	 */
	public static String lastRandom;
	/**
	 * connectScanCallback serves connectSavedDevice when no address is bound, and searchCallback
	 * serves scan(). scanCallback is public and is not started by any method of this class.
	 */
	BluetoothAdapter.LeScanCallback connectScanCallback = new FoundDeviceCallback(this);
	public Handler handler = new ServiceMessageHandler(this);
	public BluetoothAdapter.LeScanCallback scanCallback = new ConnectDeviceCallback(this);
	private BluetoothAdapter.LeScanCallback searchCallback = new ScanResultCallback(this);
	/**
	 * Checked by connectSavedDevice after its one-second scan. This class only ever resets it to
	 * 0.
	 */
	int deviceFound = 0;

	/**
	 * Used by getInstance. It leaves context and callback null until initialize runs.
	 */
	private ObuManager() {
		Log.d("test","AC接口OBUManager()");
	}

	/**
	 * Builds an object separate from the one getInstance returns. Field initializers leave context
	 * null here, so the context always reaches BluetoothLeManager and Bluetooth is enabled.
	 */
	public ObuManager(Context context){
		Log.e("test","AC接口OBUManager()-jar包版本V1.1.6.4");
		if (this.context == null) {
			this.context = context;
			BluetoothLeManager.getInstance().setContext(this.context);
			BluetoothHelper.enable();
		}
	}

	public static ObuManager getInstance() {
		// The shared instance is created on first use. initialize must follow before any call that
		// uses the callback or the context.
		if (instance == null) {
			instance = new ObuManager();
			Log.d("test","AC接口getinstance()");
		}
		return instance;
	}

	public void initialize(Context context, ObuCallback callback) {
		Log.d("test","AC接口initializeObu()-jar包版本V1.1.6.4");
		// The context is taken only while none is held, which means the first call or a call after
		// powerDown cleared it. The callback is replaced on every call.
		if (this.context == null) {
			this.context = context;
			BluetoothLeManager.getInstance().setContext(this.context);
			BluetoothHelper.enable();
		}
		this.callback = callback;
	}
   // 发送命令
	public void sendCommand(String channel, String command) {
		// Channel matching ignores case. "a3" hands the command unchanged to BluetoothLeManager as
		// requestData and starts the APDU machine without waiting for a reply. "d1" answers at
		// once through the callback with ("c1","00") and touches no device. Any other channel
		// reports a channel error. busy is cleared in every branch, so the guard only rejects
		// calls that overlap this one.
		if (busy == true) {
			callback.onError("已有业务正在进行中", "");
		} else {
			commandCode = 1;
			busy = true;
			Log.d("test","AC接口sendObuCmd() channel="+channel+",command=" + command);
			if (channel.equalsIgnoreCase("a3")) {
				BluetoothLeManager.requestData = command;
				BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				Log.d("test","AC接口sendObuCmd()结束");
				busy = false;
			} else if (channel.equalsIgnoreCase("d1")) {
				Log.d("test","onReceiveObuCmd");
				callback.onReceiveObuCmd("c1","00");
				busy = false;
			} else {
				Log.d("test","onError channel错误");
				callback.onError("channel错误", "");
				busy = false;
			}
		}
	}

	// 设备下电
	public void powerDown() {
		// A disconnect success or failure is reported to the callback. Either way the steps below
		// run.
		Log.e("test","AC接口EquipmentPowerDown()");
		try {
			BluetoothLeManager.getInstance().disconnect();
			Log.e("test","onDisconnect断开成功");
			callback.onDisconnect();
		} catch (Exception e1) {
			Log.d("test","onError断开失败");
			callback.onError("断开失败","");
		}
		// With apduReady false, scan and the connect methods treat the link as down, and
		// checkConnectStatus reports "01".
		BluetoothLeManager.getInstance().apduReady=false;
		context = null;//=null,上面initObu()方法可以走进if
		// Clearing this means keyDownload returns "01" until intAuthDev succeeds again after
		// reconnecting.
		authenticated = false;
	}

	/**
	 * scan swaps in the caller's list, so the size check and the sort after the wait work on that
	 * list.
	 */
	List<ScannedDevice> scanResults = new ArrayList<ScannedDevice>();

	// get scan list
	public ObuServiceStatus scan(int opMode, List<ScannedDevice> results, long scanTimeoutMs) {
		// Refuses with -1 while an APDU link is up. Otherwise it clears the caller's list, powers
		// the link down and starts searchCallback. It then blocks for the clamped time, stops the
		// scan, and sorts the list by ScannedDevice's own ordering when there are two or more
		// entries.
		Log.e("test","AC接口getScanResult()");
		ObuServiceStatus status = new ObuServiceStatus();
		this.opMode = opMode;

		// connect exist
		if (BluetoothLeManager.getInstance().apduReady) {
			status.setServiceCode(-1);
			status.setServiceInfo("当前已连接到:"+BluetoothLeManager.getInstance().getDeviceName()+",要获取搜索结果请先断开连接");
			return status;
		}
		this.scanResults = results;
		this.scanResults.clear();
		// Powering down happens only after the apduReady check, so a live link is never dropped by
		// a scan request.
		BluetoothLeManager.getInstance().powerDown();
		// scan device
		Log.e("test", "开始搜索设备");
		BluetoothHelper.startLeScan(this.searchCallback);
		Log.e("test", "进行搜索设备");
		long start = System.currentTimeMillis();
		Log.e("test","当前时间       "+start);
		// Scan time is clamped to 1000..30000 ms: 200 becomes 1000, and 45000 becomes 30000.
		if (scanTimeoutMs < 1000L) {
			scanTimeoutMs = 1000L;
		} else if (scanTimeoutMs > 30000L) {
			scanTimeoutMs = 30000L;
		}
		// Busy-waits on the calling thread for the whole window. Entries must arrive in
		// scanResults meanwhile for the count below to be nonzero.
		while (System.currentTimeMillis() - start < scanTimeoutMs)
			;
		BluetoothHelper.stopLeScan(this.searchCallback);
		// An empty list gives -1. Otherwise the code is 0 and the message carries the device
		// count.
		if (this.scanResults.size() == 0) {
			status.setServiceCode(-1);
			status.setServiceInfo("没有搜索到设备");
		} else {
			if (this.scanResults.size() > 1) {
				Collections.sort(this.scanResults);
			}
			status.setServiceCode(0);
			status.setServiceInfo("搜索到" + this.scanResults.size() + "个设备");
		}
		return status;
	}

	// connect by ScanedDevice
	public ObuServiceStatus connect(BluetoothDevice device, int paramOpMode) {
		// If the APDU link is already up, it runs the connect machine with (1, 8) and reports
		// success at once. Otherwise it sets the device, starts the machine with (1, 2) and spins
		// until connectResult leaves 0. The device must be non-null because it is logged first.
		Log.e("test","AC接口connectDevice(" + device.getName() + "," + device.getAddress() + ")");
		this.startTime = System.currentTimeMillis();
		ObuServiceStatus status = new ObuServiceStatus();
		commandCode = 0;
		if (BluetoothLeManager.getInstance().apduReady == true) {
			connectResult = 1;
			Log.e("test", "nBleConnectResult1  "+connectResult);
			BluetoothLeManager.getInstance().runConnectStateMachine(1, 8);
		} else {
			connectPending = 1;
			BluetoothLeManager.getInstance().onConnected();
			BluetoothLeManager.getInstance().setDevice(device);
			BluetoothLeManager.getInstance().runConnectStateMachine(1, 2);
			// The spin below has no time limit of its own. It ends only when connectResult is
			// changed outside this method.
			connectResult = 0;
			Log.e("test", "nBleConnectResult2  "+connectResult);
			while (connectResult == 0);
		}
		Log.e("test", "while end  "+connectResult);
		Log.e("test", "nBleConnectResult3  "+connectResult);
		boolean successed = (connectResult == 1);
		// connectResult 1 gives code 0. A value of 2 gives -3 (not found), any other value gives
		// -1 (timeout), and every failure marks the APDU link not ready.
		if (successed == true) {
			status.setServiceCode(0);
			status.setServiceInfo("连接成功");
		} else {
			status.setServiceCode(-1);
			BluetoothLeManager.getInstance().apduReady = false;
			if (connectResult ==2) {
			   status.setServiceCode(-3);
			   status.setServiceInfo("未找到设备！");
			} else {
			   status.setServiceInfo("连接超时");
			}

		}
		// Cleared after both success and failure.
		CardResponseParser.lastPayload = "";
		return status;
	}

	// connect by address
	public ObuServiceStatus connectByAddress(String name, String address) {
		// Same flow and result codes as connect, but the device comes from the default adapter by
		// address. checkBluetoothAddress accepts only the upper-case colon form, such as
		// "00:11:22:AA:BB:CC". A lower-case address therefore returns -2 before any link state
		// changes.
		Log.e("test","AC接口connectDevice(" + name + "," + address + ")");
		this.startTime = System.currentTimeMillis();
		ObuServiceStatus status = new ObuServiceStatus();
		if (BluetoothAdapter.checkBluetoothAddress(address) == false) {
			status.setServiceCode(-2);
			status.setServiceInfo("蓝牙地址格式不正确");
			return status;
		}
		commandCode = 0;
		// An existing link is reused without checking that it belongs to this address.
		if (BluetoothLeManager.getInstance().apduReady == true) {
			connectResult = 1;
			BluetoothLeManager.getInstance().runConnectStateMachine(1, 8);
		} else {
			connectPending = 1;
			BluetoothLeManager.getInstance().onConnected();
			BluetoothLeManager.getInstance().setDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
			BluetoothLeManager.getInstance().runConnectStateMachine(1, 2);
			connectResult = 0;
			while (connectResult == 0);
		}
		Log.e("test", "while end  "+connectResult);
		boolean successed = (connectResult == 1);
		if (successed == true) {
			status.setServiceCode(0);
			status.setServiceInfo("连接成功");
		} else {
			status.setServiceCode(-1);
			BluetoothLeManager.getInstance().apduReady = false;
			if (connectResult ==2) {
			  status.setServiceCode(-3);
			  status.setServiceInfo("未找到设备！");
			} else {
			  status.setServiceInfo("连接超时");
			}
		}
		CardResponseParser.lastPayload = "";
		return status;
	}

	/**
	 * Uses the address saved by bindDevice when there is one. Unlike connect and connectByAddress,
	 * a connectResult of 2 keeps code -1 here, with the not-found text.
	 */
	public ObuServiceStatus connectSavedDevice() {
		Log.e("test","AC接口connectDevice()");
		this.startTime = System.currentTimeMillis();
		ObuServiceStatus status = new ObuServiceStatus();
		commandCode = 0;
		if (BluetoothLeManager.getInstance().apduReady == true) {
			connectResult = 1;
			BluetoothLeManager.getInstance().runConnectStateMachine(1, 8);
		} else {
			connectPending = 1;
			if (hasBoundDevice() == true) {
				Log.i("test", "address="+PreferenceStore.getSavedAddress(context));
				BluetoothLeManager.getInstance().onConnected();
				BluetoothLeManager.getInstance().setDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PreferenceStore.getSavedAddress(context)));
				BluetoothLeManager.getInstance().runConnectStateMachine(1, 2);
			} else {
				// No binding: it scans for one second with connectScanCallback and continues only
				// if deviceFound became nonzero meanwhile. Otherwise it stops the scan and returns
				// -1 (not found) without touching connectResult.
				deviceFound = 0;
				BluetoothLeManager.getInstance().powerDown();
				BluetoothHelper.startLeScan(connectScanCallback);
				try {
					// Fixed one-second window for the scan callback to report a device. An
					// interrupt just ends the wait early.
					Thread.sleep(1000);
				} catch (InterruptedException ex) {}
				if (deviceFound == 0) {
					BluetoothHelper.stopLeScan(connectScanCallback);
					status.setServiceCode(-1);
					status.setServiceInfo("未找到设备！");
					return status;
				}
				BluetoothLeManager.getInstance().runConnectStateMachine(1, 2);
			}
			connectResult = 0;
			while (connectResult == 0) ;
		}
		Log.e("test", "while end  "+connectResult);
		boolean successed = (connectResult == 1);
		if (successed == true) {
			status.setServiceCode(0);
			status.setServiceInfo("连接成功");
		} else {
			status.setServiceCode(-1);
			BluetoothLeManager.getInstance().apduReady = false;
			if (connectResult ==2) {
				status.setServiceInfo("未找到设备！");
			} else {
				status.setServiceInfo("连接超时");
			}
		}
		CardResponseParser.lastPayload = "";
		return status;
	}
	// set command timeout
	public void setTimeoutSeconds(int timeout) {
		// The argument is used as milliseconds and clamped to 5000..60000: 3 becomes 5000, 20000
		// stays, and 90000 becomes 60000.
		Log.e("test", "setTimeOutSecond() timeout="+timeout);
		int mSeconds = timeout;
		if (mSeconds > 60000) {
			this.timeoutMs = 60000;
		} else if (mSeconds < 5000) {
			this.timeoutMs = 5000;
		} else {
			this.timeoutMs = mSeconds;
		}
	}

	/**
	 * Makes three exchanges in a fixed order, each of which must end in status 9000: select 1001,
	 * read file 0015, read the balance. Each failure throws NullPointerException only to carry its
	 * message to the outer catch, which returns -1 with that message. cardinfo is filled only
	 * after all three succeed, and busy is cleared after both outcomes.
	 */
	public ObuServiceStatus getCardInformation(CardInformation cardinfo) {
		ObuServiceStatus status;
		if (busy == false) {
			busy = true;	
		
			Log.e("test", "AC接口getCardInformation()");
			status = new ObuServiceStatus();
			commandType = "A001";	
	
			try {
				try {
					commandCode = 1;
					// Request frames start with "01" and a one-byte hex length of the command that
					// follows. "0107" precedes the 14 hex characters, 7 bytes, of
					// "00A40000021001".
					BluetoothLeManager.requestData = "010700A40000021001";
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new NullPointerException("选1001异常:" + ex.getMessage());
				}

				// responseState is reset after the request starts and before the wait. The loop
				// ends when a reply arrives, or when timeoutMs has passed and 3 is forced.
				responseState = 0;
				BluetoothLeManager.retryCounter = 0;
				startTime = System.currentTimeMillis();
			
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				Log.e("test", "while end  "+responseState);
				if (responseState != 1) {
					throw new NullPointerException("选1001目录超时");
				}
				// A reply that comes without data is reported with the place-the-card message, not
				// as a command failure.
				if (dataReceived == false) {
					throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
					throw new NullPointerException("选1001目录失败");
				}	
	
				try {
					commandCode = 1;
					BluetoothLeManager.requestData = "010500B095002B";
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new NullPointerException("选0015异常:" + ex.getMessage());
				}

				responseState = 0;
				BluetoothLeManager.sendCounter = 16 + 30;
				BluetoothLeManager.retryCounter = 1;
				startTime = System.currentTimeMillis();
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				if (responseState != 1) {
						throw new NullPointerException("选0015文件超时");
				}
				if (dataReceived == false) {
						throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
						throw new NullPointerException("选0015文件失败");
				}
				// The payload is the reply minus its first two characters and its four-character
				// status: "00" + "ABCD" + "9000" yields "ABCD".
				String file0015 = responseData.substring(2, responseData.length() - 4);
				Log.e("test", "file0015="+file0015);
			
	
				try {
					commandCode = 1;
					BluetoothLeManager.requestData = "0105805C000204";
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
						ex.printStackTrace();
						throw new NullPointerException("读余额异常" + ex.getMessage());
				}
				responseState = 0;
				BluetoothLeManager.sendCounter = 7;
				BluetoothLeManager.retryCounter = 1;
				startTime = System.currentTimeMillis();
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				if (responseState != 1) {
						throw new NullPointerException("读余额超时");
				}
				if (dataReceived == false) {
						throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
						throw new NullPointerException("读余额失败");
				}
				String balance = responseData.substring(2, responseData.length() - 4);
				Log.e("test", "balance="+balance);
			
				status.setServiceCode(0);
				status.setServiceInfo("获取卡片信息成功");
	
				// File 0015 is cut at fixed hex offsets up to character 86. The issuer (0-16) and
				// plate (56-80) go through hexToText, and the other fields stay hex. A shorter
				// payload makes substring throw, and the catch returns -1.
				cardinfo.setIssuerId(ByteUtil.hexToText(file0015.substring(0, 16), 0, 1));
				cardinfo.setCardType(file0015.substring(16, 18));
				cardinfo.setCardVersion(file0015.substring(18, 20));
				cardinfo.setCardNumber(file0015.substring(20, 40));
				cardinfo.setStartDate(file0015.substring(40, 48));
				cardinfo.setExpireDate(file0015.substring(48, 56));
				cardinfo.setPlateNumber(ByteUtil.hexToText(file0015.substring(56, 80), 0, 1));
				cardinfo.setUserType(file0015.substring(80, 82));
				cardinfo.setPlateColor(file0015.substring(82, 86));
				cardinfo.setReserved("00");
				
				// The balance is parsed as hex: "0000C350" gives 50000. Text that does not parse,
				// or exceeds int range such as "FFFFFFFF", leaves 0 instead of failing the call.
				int nBalance=0;
				try{
					nBalance = Integer.parseInt(balance,16);
					Log.e("test", "nBalance="+nBalance);
				}catch (Exception ex) {
					ex.printStackTrace();			
				}
				cardinfo.setBalance(nBalance);				
				
			} catch (Exception ex) {
				status.setServiceCode(-1);
				status.setMessage(ex.getMessage());
			}			
			busy = false;
		} else {
			status = new ObuServiceStatus();
			status.setServiceCode(-1);
			status.setServiceInfo("已有业务正在进行中");
		}
		return status;
	}



	/**
	 * Selects 1001, verifies the PIN, then runs load initialization. The reply fields come back as
	 * a query string, placed in both message and serviceInfo. cardi must have more than four
	 * characters, because everything after the first four becomes a_cid.
	 */
	public ObuServiceStatus loadCreditGetMac1(String cardi, int credit, String terminalNo, String pinCode, String procType, String keyIndex) {
		ObuServiceStatus status;
		if (busy == false) {
			busy = true;		
			Log.e("test", "AC接口loadCreditGetMac1() cardi="+cardi+", credit="+credit+", terminalNo="+terminalNo+", pinCode=***, procType="+procType+", keyIndex="+keyIndex);
			status = new ObuServiceStatus();
			String mCommand = "";
			commandType = "A001";	
	
			try {
				try {
					commandCode = 1;
					BluetoothLeManager.requestData = "010700A40000021001";
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new NullPointerException("\ufffd?001\u5f02\u5e38:" + ex.getMessage());
				}

				responseState = 0;
				BluetoothLeManager.retryCounter = 0;
				startTime = System.currentTimeMillis();
			
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				Log.e("test", "while end  "+responseState);
				if (responseState != 1) {
					throw new NullPointerException("选1001目录超时");
				}
				if (dataReceived == false) {
					throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
					throw new NullPointerException("选1001目录失败");
				}	
	
				try {
					commandCode = 1;
					// With pinCode "123456", the command is "0020000003123456" (length 03 from
					// 6/2), framed as "0108" plus that command. An odd-length PIN loses its last
					// half byte from the count.
					mCommand = "00200000" + ByteUtil.intToHex(pinCode.length() / 2, 2) + pinCode;
					BluetoothLeManager.requestData = "01" + ByteUtil.intToHex(mCommand.length() / 2, 2) + mCommand;
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new NullPointerException("验证PIN异常:" + ex.getMessage());
				}

				responseState = 0;
				startTime = System.currentTimeMillis();
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				Log.e("test", "while end  "+responseState);
				if (responseState != 1) {
						throw new NullPointerException("验证PIN连接超时");
				}
				if (dataReceived == false) {
						throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
						throw new NullPointerException("验证PIN失败");
				}
			
				try {
					Log.e("test", "AC接口圈存初始化");
					commandCode = 1;
					// procType and keyIndex are spliced in as given, the credit goes through
					// intToHex with width 8, and terminalNo follows. The frame length is computed
					// from the whole string, so every part must be hex of even length.
					mCommand = "805000" + procType + "0B" + keyIndex + ByteUtil.intToHex(credit, 8) + terminalNo;
					BluetoothLeManager.requestData = "01" + ByteUtil.intToHex(mCommand.length() / 2, 2) + mCommand;
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new NullPointerException("圈存初始化异常" + ex.getMessage());
				}
				BluetoothLeManager.retryCounter = 1;
				BluetoothLeManager.sendCounter = 19;
				responseState = 0;
				startTime = System.currentTimeMillis();
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				Log.e("test", "while end  "+responseState);
				if (responseState != 1) {
						throw new NullPointerException("圈存初始化连接超时");
				}
				if (dataReceived == false) {
						throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
						throw new NullPointerException("圈存初始化失败！");
				}
				// result needs at least 32 hex characters. Characters 0-8 are a counter sent as
				// decimal a_cbb (0 if it does not parse), 8-12 become a_on, 16-24 a_rnd and 24-32
				// a_m1. Characters 12-16 are not used.
				String result = responseData.substring(2, responseData.length() - 4);
				Log.e("test", "result="+result);
			
				StringBuffer rsbuffer = new StringBuffer();
				status.setServiceCode(0);
				status.setServiceInfo("圈存初始化成功");
	
				// With cardi "0000123456" and credit 100, the string begins
				// "a_cid=123456&a_pt=100&a_rnd=".
				rsbuffer.append("a_cid="+cardi.substring(4));
				rsbuffer.append("&a_pt="+credit);
				rsbuffer.append("&a_rnd="+result.substring(16,24));
				int cCounter=0;		
				try{
					cCounter = Integer.parseInt(result.substring(0,8),16);
				}catch (Exception ex) {
					ex.printStackTrace();			
				}
				rsbuffer.append("&a_cbb="+cCounter);
				rsbuffer.append("&a_m1="+result.substring(24,32));
				rsbuffer.append("&a_on="+result.substring(8,12));	
				
				status.setMessage(rsbuffer.toString());
				status.setServiceInfo(rsbuffer.toString());
				
			} catch (Exception ex) {
				status.setServiceCode(-1);
				status.setMessage(ex.getMessage());
			}			
			busy = false;
		} else {
			status = new ObuServiceStatus();
			status.setServiceCode(-1);
			status.setServiceInfo("已有业务正在进行中");
		}
		return status;
	}

	/**
	 * Makes one exchange: "805200000B" followed by data_mac2 as given, framed with its computed
	 * length. No directory select is sent first. On status 9000, serviceInfo gets the first 8
	 * payload characters, so a shorter payload fails with -1.
	 */
	public ObuServiceStatus loadCreditWriteCard(String data_mac2) {
		ObuServiceStatus status;
		if (busy == false) {
			busy = true;		
			Log.e("test", "AC接口loadCreditWriteCard() date_mac2="+data_mac2);
			status = new ObuServiceStatus();
			String mCommand = "";
			commandType = "A001";	
			try {
				try {
					commandCode = 1;
				    mCommand = "805200000B"+data_mac2;
					BluetoothLeManager.requestData = "01" + ByteUtil.intToHex(mCommand.length() / 2, 2) + mCommand;
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new NullPointerException("写卡异常:" + ex.getMessage());
				}

				BluetoothLeManager.retryCounter = 1;
				BluetoothLeManager.sendCounter = 7;
				responseState = 0;
				
				startTime = System.currentTimeMillis();
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				Log.e("test", "while end  "+responseState);
				if (responseState != 1) {
						throw new NullPointerException("写卡连接超时");
				}
				if (dataReceived == false) {
						throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
						throw new NullPointerException("写卡失败");
				}
				String result = responseData.substring(2, responseData.length() - 4);
				Log.e("test", "result="+result);
			
				status.setServiceCode(0);
				status.setServiceInfo(result.substring(0,8));		
				
			} catch (Exception ex) {
				status.setServiceCode(-1);
				status.setMessage(ex.getMessage());
			}			
			busy = false;
		} else {
			status = new ObuServiceStatus();
			status.setServiceCode(-1);
			status.setServiceInfo("已有业务正在进行中");
		}
		return status;
	}

	/**
	 * Selects 1001, verifies the PIN, then reads records from 1 upward, at most min(maxNumber,
	 * 50). Records are appended to the caller's list, which is not cleared first. A maxNumber of 0
	 * or less reads nothing and returns code 0.
	 */
	public ObuServiceStatus readCardTransactionRecord(String pinCode,int maxNumber,List<TransactionRecord> lsRunningRecord) {
		ObuServiceStatus status;
		if (busy == false) {
			busy = true;		
			Log.e("test", "AC接口readCardTransactionRecord() pinCode=***, maxNumber="+maxNumber);
			status = new ObuServiceStatus();
			commandType = "A001";
			boolean noRecord=false;
			String mCommand = "";
			
			try {
				try {
					commandCode = 1;
					BluetoothLeManager.requestData = "010700A40000021001";
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new NullPointerException("选1001异常:" + ex.getMessage());
				}

				responseState = 0;
				BluetoothLeManager.retryCounter = 0;
				startTime = System.currentTimeMillis();
			
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				Log.e("test", "while end  "+responseState);
				if (responseState != 1) {
					throw new NullPointerException("\ufffd?001\u76ee\u5f55\u8d85\u65f6");
				}
				if (dataReceived == false) {
					throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
					throw new NullPointerException("\ufffd?001\u76ee\u5f55\u5931\u8d25");
				}	
	
				try {
					commandCode = 1;
					mCommand = "00200000" + ByteUtil.intToHex(pinCode.length() / 2, 2) + pinCode;
					BluetoothLeManager.requestData = "01" + ByteUtil.intToHex(mCommand.length() / 2, 2) + mCommand;
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new NullPointerException("验证PIN异常:" + ex.getMessage());
				}

				responseState = 0;
				BluetoothLeManager.retryCounter = 1;
				startTime = System.currentTimeMillis();
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				Log.e("test", "while end  "+responseState);
				if (responseState != 1) {
						throw new NullPointerException("验证PIN连接超时");
				}
				if (dataReceived == false) {
						throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
						throw new NullPointerException("验证PIN失败");
				}
	
				// The record count is capped at 50, so a request for 80 reads at most 50.
				if(maxNumber>50) maxNumber=50;
				int nTotal=0;
				for(int i=1;i<=maxNumber;++i){					
					try {
						commandCode = 1;
						// The record number goes into the command as two hex digits: i = 10 gives
						// "0A".
						BluetoothLeManager.requestData = "010500B2"+ByteUtil.intToHex(i, 2)+"C417";
						BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
					} catch (Exception ex) {
						ex.printStackTrace();
						throw new NullPointerException("读交易文件异常" + ex.getMessage());
					}
					responseState = 0;
					BluetoothLeManager.retryCounter = 1;
					startTime = System.currentTimeMillis();
					while (responseState == 0) {
						if ((System.currentTimeMillis() - startTime) > timeoutMs) {
							responseState = 3;
						}
					}
					Log.e("test", "while end  "+responseState);
					if (responseState != 1) {
							throw new NullPointerException("读交易文件连接超时");
					}
					if (dataReceived == false) {
							throw new NullPointerException("请将卡片放好");
					}
					Log.e("test", "AC接口接收到数据："+responseData);
					// Status 6A83 stops the loop and gives code 1, even when earlier records were
					// already added to the list.
					if (responseData.endsWith("6A83") == true) {
						noRecord=true;
						break;
					}
					if (responseData.endsWith("9000") == false) {
						throw new NullPointerException("读交易文件失败！");
					}
					String file0018 = responseData.substring(2, responseData.length() - 4);
					Log.e("test", "file0018="+file0018);
					
					TransactionRecord record = new TransactionRecord();
					// Fields by hex offset: 0-4 sequence, 4-10 and 10-18 parsed from hex into
					// decimal strings (0 on failure), 18-20 type, 20-32 terminal, 32-40 date,
					// 40-46 time. Fewer than 46 characters throws and ends with -1.
					record.setOnlineSn(file0018.substring(0, 4));
					if ( i == 1 ){
						// The first record's sequence sets how many records to read. Unlike the
						// amount fields its parse is unguarded, so a bad value fails the whole
						// call with -1.
						nTotal = Integer.parseInt(file0018.substring(0, 4),16);
					}
					
					int nCicleBalance=0;
					try{
						nCicleBalance = Integer.parseInt(file0018.substring(4, 10),16);
					}catch (Exception ex) {
						ex.printStackTrace();			
					}
					record.setOverdrawLimit(""+nCicleBalance);
					
					int tradeBalance=0;
					try{
						tradeBalance = Integer.parseInt(file0018.substring(10, 18),16);
					}catch (Exception ex) {
						ex.printStackTrace();			
					}
					record.setTransAmount(""+tradeBalance);
					record.setTransType(file0018.substring(18, 20));
					record.setTerminalNo(file0018.substring(20, 32));
					record.setTransDate(file0018.substring(32, 40));
					record.setTransTime(file0018.substring(40, 46));
					
					lsRunningRecord.add(record);
					// Stops after record nTotal when that is below the cap. For example, maxNumber
					// 10 with a first sequence of 0003 gives three records. A sequence of 0, or
					// one at or above the cap, lets the loop run to the cap or to 6A83.
					if(i==nTotal && i<maxNumber){
						break;
					}
				}
			
				status.setServiceCode(0);
				status.setServiceInfo("读卡交易信息成功");
				if(noRecord==true){
					status.setServiceCode(1);
					status.setMessage("没有交易记录");
				}
			} catch (Exception ex) {
				status.setServiceCode(-1);
				status.setMessage(ex.getMessage());
			}
			busy = false;
		} else {
			status = new ObuServiceStatus();
			status.setServiceCode(-1);
			status.setServiceInfo("已有业务正在进行中");
		}
		return status;
	}
	
	
	/**
	 * Selects 1001, then reads only record 1, because nTotal is fixed at 1. maxNumber is logged
	 * but limits nothing. Status 6A83 gives code 1 and adds no record.
	 */
	public ObuServiceStatus readConsumeRecords(int maxNumber,List<ApplicationRecord> lsTrafficRecord) {
		
		ObuServiceStatus status;
		if (busy == false) {
			busy = true;				
			Log.e("test", "AC接口readCardOwnerRecord() maxNumber="+maxNumber);
			status = new ObuServiceStatus();
			commandType = "A001";
			boolean noRecord=false;		
	
			try {
				try {
					commandCode = 1;
					BluetoothLeManager.requestData = "010700A40000021001";
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new NullPointerException("选1001异常:" + ex.getMessage());
				}

				responseState = 0;
				BluetoothLeManager.retryCounter = 0;
				startTime = System.currentTimeMillis();
			
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				Log.e("test", "while end  "+responseState);
				if (responseState != 1) {
					throw new NullPointerException("选1001目录超时");
				}
				if (dataReceived == false) {
					throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
					throw new NullPointerException("选1001目录失败");
				}	
	
	
				int nTotal = 1;
				for(int i=1;i<=nTotal;++i){
					try {
						commandCode = 1;
						BluetoothLeManager.requestData = "010500B2"+ByteUtil.intToHex(i, 2)+"CC2B";
						BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
					} catch (Exception ex) {
						ex.printStackTrace();
						throw new NullPointerException("读消费文件异常" + ex.getMessage());
					}
					responseState = 0;
					BluetoothLeManager.retryCounter = 1;
					startTime = System.currentTimeMillis();
					while (responseState == 0) {
						if ((System.currentTimeMillis() - startTime) > timeoutMs) {
							responseState = 3;
						}
					}
					Log.e("test", "while end  "+responseState);
					if (responseState != 1) {
							throw new NullPointerException("读消费文件连接超时");
					}
					if (dataReceived == false) {
							throw new NullPointerException("请将卡片放好");
					}
					Log.e("test", "AC接口接收到数据："+responseData);
					if (responseData.endsWith("6A83") == true) {
						noRecord=true;
						break;
					}
					if (responseData.endsWith("9000") == false) {
						throw new NullPointerException("读消费文件失败！");
					}
					String file0019 = responseData.substring(2, responseData.length() - 4);
					Log.e("test", "file0019="+file0019);
					
					ApplicationRecord noti = new ApplicationRecord();
					// Fields are cut at fixed hex offsets through character 86. Only the vehicle
					// number (54-78) goes through hexToText; the rest stay hex. A shorter payload
					// throws and ends with -1.
					noti.setApplicationId(file0019.substring(0, 2));
					noti.setRecordLength(file0019.substring(2, 4));
					noti.setApplicationLockFlag(file0019.substring(4, 6));
					noti.setTollRoadNetworkId(file0019.substring(6, 10));
					noti.setTollStationId(file0019.substring(10, 14));
					noti.setTollLaneId(file0019.substring(14, 16));
					noti.setTimeUnix(file0019.substring(16, 24));
					noti.setvehicleModel(file0019.substring(24, 26));
					noti.setPassStatus(file0019.substring(26, 28));
					noti.setReserve1(file0019.substring(28, 46));
					noti.setStaffNo(file0019.substring(46, 52));
					noti.setMtcSequenceNo(file0019.substring(52, 54));
					noti.setVehicleNumber(ByteUtil.hexToText(file0019.substring(54, 78), 0, 1));
					noti.setReserve2(file0019.substring(78, 86));
					
					lsTrafficRecord.add(noti);
					
				}
			
				status.setServiceCode(0);
				status.setServiceInfo("读持卡人信息成功");
				if(noRecord==true){
					status.setServiceCode(1);
					status.setMessage("没有消费记录");
				}
			} catch (Exception ex) {
				status.setServiceCode(-1);
				status.setMessage(ex.getMessage());
			}			
			busy = false;
		} else {
			status = new ObuServiceStatus();
			status.setServiceCode(-1);
			status.setServiceInfo("已有业务正在进行中");
		}
		return status;
	}
	
	/**
	 * Selects 3F00 rather than 1001, then reads file 0016 and fills appconfig at fixed offsets up
	 * to 110 hex characters. The name (4-44) and the license number (44-108) go through hexToText.
	 * pinCode is not sent to the card.
	 */
	public ObuServiceStatus readCardOwnerInfo(String pinCode,CardOwner appconfig) {
		ObuServiceStatus status;
		if (busy == false) {
			busy = true;				
			Log.e("test", "AC接口readCardOwnerRecord() pinCode=***");
			status = new ObuServiceStatus();
			commandType = "A001";
			
			try {
				try {
					commandCode = 1;
					BluetoothLeManager.requestData = "010700A40000023F00";
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new NullPointerException("选3F00文件异常:" + ex.getMessage());
				}

				responseState = 0;
				BluetoothLeManager.retryCounter = 1;
				startTime = System.currentTimeMillis();
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				Log.e("test", "while end  "+responseState);
				if (responseState != 1) {
						throw new NullPointerException("选3F00文件连接超时");
				}
				if (dataReceived == false) {
						throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
						throw new NullPointerException("选3F00文件失败");
				}	
				
		        try {
					commandCode = 1;
					BluetoothLeManager.requestData = "010500B0960037";
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new NullPointerException("选0016文件异常:" + ex.getMessage());
				}
		       
				responseState = 0;
				BluetoothLeManager.retryCounter = 1;
				startTime = System.currentTimeMillis();
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				Log.e("test", "while end  "+responseState);
				if (responseState != 1) {
						throw new NullPointerException("选0016文件连接超时");
				}
				if (dataReceived == false) {
						throw new NullPointerException("请将卡片放好");
				}
				Log.e("test", "AC接口接收到数据："+responseData);
				if (responseData.endsWith("9000") == false) {
						throw new NullPointerException("选0016文件失败");
				}
				String file0016 = responseData.substring(2, responseData.length() - 4);
				Log.e("test", "file0016="+file0016);
					
				status.setServiceCode(0);
				status.setServiceInfo("读持卡人信息成功");
						
				appconfig.setOwnerId(file0016.substring(0, 2));
				appconfig.setStaffId(file0016.substring(2, 4));
				
				appconfig.setOwnerName(ByteUtil.hexToText(file0016.substring(4, 44), 0, 1));
				appconfig.setOwnerLicenseNumber(ByteUtil.hexToText(file0016.substring(44, 108), 0, 1));
				appconfig.setOwnerLicenseType(file0016.substring(108, 110));
			

			} catch (Exception ex) {
				status.setServiceCode(-1);
				status.setMessage(ex.getMessage());
			}			
			busy = false;
		} else {
			status = new ObuServiceStatus();
			status.setServiceCode(-1);
			status.setServiceInfo("已有业务正在进行中");
		}
		return status;	
	}
	
	// bind device
	public ObuServiceStatus bindDevice(boolean bond) {
		// Binding saves the address of the device BluetoothLeManager currently holds, so a connect
		// must come first. Unbinding saves an empty string, which hasBoundDevice treats as no
		// binding. Both paths use context, which initialize supplies and powerDown clears.
		ObuServiceStatus status = new ObuServiceStatus();
		if (bond == true) {
			if (BluetoothLeManager.getInstance().getDevice() == null) {
				status.setServiceCode(-1);
				status.setServiceInfo("绑定失败，设备为");
				Log.e("", "Connection is not initialized.");
				return status;
			}
			String addr = BluetoothLeManager.getInstance().getDevice().getAddress();
			PreferenceStore.saveSavedAddress(context, addr);
			status.setServiceCode(0);
			status.setServiceInfo("已绑定"+" [ " + addr + " ]");
			Log.e("", "Device bonded. [ " + addr + " ]");
		} else {
			PreferenceStore.saveSavedAddress(context, "");
			status.setServiceCode(0);
			status.setServiceInfo("已取消绑定");
			Log.e("", "Clear bond device.");
		}
		return status;
	}

	public boolean hasBoundDevice() {
		// A missing or empty saved address counts as unbound. connectSavedDevice then scans
		// instead of connecting directly.
		if ((PreferenceStore.getSavedAddress(context) == null) ||
			(PreferenceStore.getSavedAddress(context).isEmpty())) {
			return false;
		}
		return true;
	}

	// send a batch of card commands
	public ObuServiceStatus transCommand(boolean async, byte cmd, byte[] reqData, int reqLen, byte[] respData) {
		// reqData holds a count byte, followed by that many entries of a length byte and that many
		// command bytes. Each command is framed and exchanged in order. The result is the count in
		// hex followed by each raw responseData. It is written to respData only on full success.
		// At the first failure, "00" is appended, the status gets -1, and respData is left
		// unchanged.
		ObuServiceStatus status;
		if (busy == false) {
			busy = true;		
			Log.e("test", "AC接口transCommand()");
			Log.e("test", "AC接口cmd:"+cmd+"reqData:"+ByteUtil.bytesToHex(reqData, 0, reqLen));
			status = new ObuServiceStatus();
	
			// cmd 2 selects type A002; any other value selects A001.
			if ( cmd == 2 ) {
				commandType = "A002";
			} else {
				commandType = "A001";
			}
	
			byte nCmdCount = reqData[0];
			int off=1; 
			StringBuilder sbResult = new StringBuilder();
			sbResult.append(ByteUtil.byteToHex(nCmdCount));

			List<String> lsCmd = new ArrayList<String>();
			// For example, {02, 02,AA,BB, 01,CC} with reqLen 6 gives the entries "AABB" and "CC",
			// and off ends at 6. Bytes are signed, so a count above 0x7F is negative and no
			// entries are read.
			for ( int i=0; i<nCmdCount; ++i ){
				byte len = reqData[off++];
				lsCmd.add(ByteUtil.bytesToHex(reqData, off, len));
				off += len;
			}
			// A length mismatch throws to the caller instead of returning a status. busy is
			// cleared first, so later calls are not refused.
			if(off!=reqLen){
				busy = false;
				throw new NullPointerException("输入长度与指令内容不合法:");
			}
		
			boolean successed = true;
			for(int nCmdNum=0; nCmdNum<nCmdCount; ++nCmdNum){
				Log.e("test", "AC接口解析指令nCmdCount:"+nCmdNum+"nCmdNum:"+nCmdCount+"cmd:"+lsCmd.get(nCmdNum));
				try {
					commandCode = 1;
					String cardCmd = lsCmd.get(nCmdNum);
					BluetoothLeManager.requestData = "01" + ByteUtil.intToHex(cardCmd.length() / 2, 2) + cardCmd;
					BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
				} catch (Exception ex) {
						ex.printStackTrace();
						sbResult.append("00");
						status.setServiceCode(-1);
						status.setMessage("异常:" + ex.getMessage());
						successed = false;
						break;
				}
	
				responseState = 0;
				BluetoothLeManager.retryCounter = 1;
				startTime = System.currentTimeMillis();
				while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
				}
				Log.e("test", "while end  "+responseState);
				if (responseState != 1) {
					sbResult.append("00");
					status.setServiceCode(-1);
					status.setMessage("操作超时");
					successed = false;
					break;
				}
				if (dataReceived == false) {
					sbResult.append("00");
					status.setServiceCode(-1);
					status.setMessage("操作失败");
					successed = false;
					break;
				}
				// The whole responseData is appended, including its leading characters and status,
				// unlike the card operations that strip them.
				sbResult.append(responseData);
			}
		
			if ( successed == true ) {
				Log.e("test", "AC接口执行结果:"+sbResult.toString());
				ByteUtil.hexToBytes(sbResult.toString(), respData);			
				status.setServiceCode(0);
				status.setServiceInfo("成功");
			}
			busy = false;
		} else {
			status = new ObuServiceStatus();
			status.setServiceCode(-1);
			status.setServiceInfo("已有业务正在进行中");
		}
		return status;
	}	


	// shake hands
	public ObuServiceStatus handShake(byte mode) {
		// Only mode 0 is handled; any other mode fails without an exchange. While another
		// operation holds busy, it reports success without sending anything. Otherwise it sends
		// type 0000 with data FF through the command machine.
		Log.e("test", "AC接口doShakeHands() mode="+mode);
		ObuServiceStatus status = new ObuServiceStatus();
		if (0 == mode) {
			if (busy == true) {
			     status.setServiceCode(0);
			     status.setMessage("握手成功");
			} else {
				try {
					try {
						BluetoothLeManager.command = null;
						commandCode = 2;
						commandType = "0000";
						commandData = "FF";
						BluetoothLeManager.getInstance().runCommandStateMachine(1, 0);
						// isBusy is raised only for the duration of the wait.
						BluetoothLeManager.isBusy = 1;
					} catch (Exception ex) {
							ex.printStackTrace();
							throw new NullPointerException("握手异常:" + ex.getMessage());
					}

					responseState = 0;
					startTime = System.currentTimeMillis();
					while (responseState == 0) {
						if ((System.currentTimeMillis() - startTime) > timeoutMs) {
							responseState = 3;
						}
					}
					// isBusy drops back to 0 before the outcome is checked, whether the reply came
					// or the wait timed out.
					BluetoothLeManager.isBusy = 0;
					Log.e("test", "while end  "+responseState);
					if (responseState != 1) {
						throw new NullPointerException("操作3失败");
					}
			        status.setServiceCode(0);
			        status.setMessage("握手成功");
				} catch (Exception ex) {
					status.setServiceCode(-1);
					status.setMessage(ex.getMessage());
				}
			}
			return status;
		}
		
		status.setServiceCode(-1);
		status.setMessage("握手失败");
		return status;
	}

	/** "00" when the OBU link is up (see checkConnectStatus). */
	public String getConnectState() {
		return checkConnectStatus();
	}

	/** Messages of the connect results, indexed by the negated service code of connect(). */
	public String[] getErrorMessages() {
		// For example, connect's -1 maps to index 1 (timeout) and its -3 maps to index 3 (not
		// found).
		return new String[] {"连接成功", "连接超时", "连接失败", "未找到设备！"};
	}

	/**
	 * Reads the card in the connected OBU through the card SDK (which picks the OBU's reader for
	 * the device) and hands the JSON result to the screen, when it is the SDK's CardCallback, as
	 * the card SDK does: a result of 0 to onWriteResult (the card's data, ACTION_READ_CARD), any
	 * other to onReadResult (the failure). Blocks; call it off the UI thread. The callback runs on
	 * the UI thread.
	 */
	public void readCard(final Activity activity, BluetoothDevice device) {
		// The card is read before the activity type is checked. For an activity that is not a
		// CardCallback, the read still happens and the JSON is dropped.
		com.soldavan.cardsdk.AppConfig.getInstance().connectBluetooth(device);
		final String json = com.soldavan.cardsdk.AppConfig.getInstance().readCardInfo();
		if (!(activity instanceof com.soldavan.cardsdk.CardCallback)) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				com.soldavan.cardsdk.CardCallback cb = (com.soldavan.cardsdk.CardCallback) activity;
				// JSON that fails to parse, or that lacks result, leaves -1 and goes to
				// onReadResult.
				int result = -1;
				try {
					result = new org.json.JSONObject(json).optInt("result", -1);
				} catch (Exception e) {
					Log.e("test", "readCard: " + e);
				}
				if (result == 0) {
					cb.onWriteResult(com.soldavan.cardsdk.AppConfig.ACTION_READ_CARD, json);
				} else {
					cb.onReadResult(com.soldavan.cardsdk.AppConfig.ACTION_READ_CARD, json);
				}
			}
		});
	}

	public String checkConnectStatus() {
		Log.e("test", "AC接口checkConnectSataus()");
		// Order matters: a running operation reports busy even when the link is ready.
		if (busy == true) {
			return "已有业务进行中";
		} else if (BluetoothLeManager.getInstance().apduReady == true) {
			return "00";   //已连接
		} else {
			return "01";   //未连接或连接中
		}
	}

	public String cardReset() {
		// Starts the connect machine with (1, 9) and waits. Errors when starting the machine are
		// only printed, and the wait still runs.
		Log.e("test", "AC接口cardReset()");
		String szInfoData = null;
		if (busy) {
			szInfoData = "已有业务进行中";
			return szInfoData;
		} else {
			try {
			    BluetoothLeManager.getInstance().runConnectStateMachine(1, 9);
			} catch (Exception ex) {
				    ex.printStackTrace();
			}
			try {
				    responseState = 0;
				    BluetoothLeManager.retryCounter = 1;
				    startTime = System.currentTimeMillis();
				    while (responseState == 0) {
					  if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						  responseState = 3;
					  }
				     }
				    Log.e("test", "while end  "+responseState);
			    // A reply with data gives "00". A reply without data, or responseState 2, maps
			    // characters 2-4 of responseData: "01" and "02" are returned as is, and any other
			    // value gives the failure text. A timeout gives the timeout text.
			    if (responseState == 1) {
					 if (dataReceived == false) {
						return "01".equals(responseData.substring(2, 4)) ? "01" : "02".equals(responseData.substring(2, 4)) ? "02" : "执行失败";
					 }
					 Log.e("test", "AC接口接收到的数据"+responseData);
					 szInfoData = "00";
					 
				 } else if (responseState == 2) {
					return "01".equals(responseData.substring(2, 4)) ? "01" : "02".equals(responseData.substring(2, 4)) ? "02"	: "执行失败";
				 } else {
					 throw new NullPointerException("操作超时");
				 }
			} catch (Exception ex) {
					ex.printStackTrace();
					szInfoData = "操作超时";
			}
			busy = false;
			return szInfoData;
		}
	}

	/**
	 * aapCmd is sent unchanged as requestData, so the caller must include the "01" and length
	 * framing that the other methods add. The command must be non-empty and of even length.
	 */
	public String sendCardCommand(String aapCmd) {
		String szInfoData = null;
		if (busy) {
			szInfoData = "已有业务进行中";
			return szInfoData;
		} else if (aapCmd.isEmpty()) {
			szInfoData = "指令内容为空";
			return szInfoData;
		} else if (aapCmd.length() % 2 != 0) {
			szInfoData = "指令长度不正确";
			return szInfoData;
		}
		commandType = "A001";
		try {
			try {
				commandCode = 1;
				BluetoothLeManager.requestData = aapCmd;
				BluetoothLeManager.getInstance().runApduStateMachine(1, 0);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new NullPointerException("卡片指令异常:" + ex.getMessage());
			}
			responseState = 0;
			BluetoothLeManager.retryCounter = 1;
			startTime = System.currentTimeMillis();
			while (responseState == 0) {
				if (System.currentTimeMillis() - startTime > timeoutMs) {
					responseState = 3;
				}
			}
		    Log.e("test", "while end  "+responseState);
			if (responseState == 1) {
				if (dataReceived == false) {
					// Same two-character code mapping as cardReset: a reply "0002..." returns
					// "02".
					return "01".equals(responseData.substring(2, 4)) ? "01" : "02".equals(responseData.substring(2, 4)) ? "02": "执行失败";
				}
				Log.e("test", "AC接口接收到的数据"+responseData);
				// Only two trailing characters are cut here, and the result is also stored back
				// into responseData: a reply "0012349000" returns "00123490".
				responseData = responseData.substring(0, responseData.length() - 2);
				szInfoData = responseData;
			} else if (responseState == 2) {
				Log.e(TAG, "数据返回       " + responseData);
				return "01".equals(responseData.substring(2, 4)) ? "01" : "02".equals(responseData.substring(2, 4)) ? "02" : "执行失败";
			} else {
				throw new NullPointerException("卡片指令超时");
			}
		} catch (Exception ex) {
			// Any failure, timeout included, returns this fixed text without the exception
			// message.
			szInfoData = "执行失败: ";
		}
		busy = false;
		return szInfoData;
	}

	public ObuServiceStatus disconnectDevice() {
		// Same as powerDown, except the result goes into the returned status instead of the
		// callback, and context and authenticated are left unchanged.
		Log.e("test", "AC接口disconnectDevice()");
		ObuServiceStatus status = new ObuServiceStatus();
		try {
			BluetoothLeManager.getInstance().disconnect();
			status.setServiceCode(0);
			status.setServiceInfo("断开成功");
		}catch (Exception e1) {
			status.setServiceCode(-1);
			status.setServiceInfo("断开失败");
			}
		BluetoothLeManager.getInstance().apduReady = false;
		return status;
	}	

	// get SerialNumber
	public CardRecord getSerialNumber(CardRecord cardInfo ) {
		// While busy is set, it writes the handshake text into the serial number and sends
		// nothing. Otherwise it sends command code 3, type A3 with empty data, and parses the
		// reply. Any failure, including a short reply, blanks the card number, balance and status
		// and puts an error text in issuer.
		Log.e("test", "AC接口getSerialNumber()");		
		if (busy) {
			cardInfo.setSerialNumber("握手成功");			
		} else {
			commandType = "A3";
			commandCode = 3;
			commandData = "";
			try {
			    BluetoothLeManager.getInstance().runCommandStateMachine(1, 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				responseState = 0;
				BluetoothLeManager.retryCounter = 1;
				startTime = System.currentTimeMillis();
					while (responseState == 0) {
					if ((System.currentTimeMillis() - startTime) > timeoutMs) {
						responseState = 3;
					}
			    }
			    Log.e("test", "while end  "+responseState);
			    if (responseState != 1) {
					  throw new NullPointerException("操作超时");
			    }
			    if (dataReceived == false){
					throw new NullPointerException("获取表面号失败");
			    } else {
				      Log.e("test", "AC接口接收到的数据"+responseData);
				      // After the first two characters are dropped, the reply is a 12-character
				      // issuer followed by three parts, each prefixed with a byte count, so each
				      // part's hex length is twice that count.
				      responseData = responseData.substring(2);
					  Log.e(" tag ", "  RecData  " + responseData);
				      StringBuffer issuer = new StringBuffer();
				      String temp1 = responseData.substring(0, 12);
					  Log.e(" tag ", "  mac  " + temp1);
				      cardInfo.setIssuer(temp1);
				      // For example, "AABBCCDDEEFF" + "02""3132" + "01""35" + "01""36" gives off 4
				      // and off2 18, with the card number from "3132". Then off is 2, giving the
				      // balance from "35". Finally off3 is 22 and off4 is 2, so the status comes
				      // from "0136", which includes its own length byte.
				      int off = Integer.parseInt(responseData.substring(12, 14), 16) * 2;
				      int off2 = 14 + off;
				      temp1 = responseData.substring(14, off2);
					  Log.e(" tag ", "  temp1  " + temp1);
					  cardInfo.setCardNumber(ByteUtil.hexToAscii(temp1));
				      off = Integer.parseInt(responseData.substring(off2, off2 + 2), 16) * 2;
				      String temp2 = responseData.substring(off2 + 2, off2 + 2 + off);
					  Log.e(" tag ", "  temp2  " + temp2);
					  cardInfo.setBalance(ByteUtil.hexToAscii(temp2));
					  int off3 = off2 + 2 + off;
					  String temp3;
					  int off4 = Integer.parseInt(responseData.substring(off3, off3 + 2), 16) * 2;//剩余长度
					  Log.e(" tag ", "  off4  " + off4 );
					  temp3 = responseData.substring(off3, off3 + off4 + 2);//剩余的数据
					  Log.e(" tag ", "  off  " + off4  + " temp3 " + temp3);
					  cardInfo.setStatus(ByteUtil.hexToAscii(temp3));	
			    }
				} catch (Exception ex) {
					ex.printStackTrace();
					cardInfo.setStatus("");
					cardInfo.setBalance("");
					cardInfo.setCardNumber("");
					cardInfo.setIssuer("获取信息发生异常");
				}			
			busy = false;
		}
		return cardInfo;
	}

	/**
	 * Accepts exactly 8 hex characters (4 bytes) and sends them as command code 5, type A500. It
	 * returns the reply minus its first two characters, or the failure text plus the exception
	 * message. busy is cleared in finally on every path past the checks.
	 */
	public String extAuthDev(String rndHex,int rndlen){
		Log.e("test", "AC接口extAuthDev(String random,int randomlen)");
		String szInfoData = null;
		if (busy) {
			Log.e("test", "hasOpera");
			szInfoData = "已有业务进行中";
			return szInfoData;
		} else if (rndHex.isEmpty()) {
			Log.e("test", "isEmpty");
			szInfoData = "随机数指令内容为空";
			return szInfoData;
		} else if (rndHex.length() % 2 != 0) {
			Log.e("test", "length");
			szInfoData = "随机数指令长度不正确";
			return szInfoData;
		} else if ((rndHex.length()/2) != 4) {
			Log.e("test", "length()/2)!=4");
			szInfoData = "随机数指令长度不正确";
			return szInfoData;
		}
		lastRandom=rndHex;
		try {
			try {
				commandCode = 5;
				commandType = "A500";
				commandData = rndHex;
				BluetoothLeManager.getInstance().runCommandStateMachine(1, 0);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new NullPointerException("随机数指令异常:" + ex.getMessage());
			}
			responseState = 0;
			BluetoothLeManager.retryCounter = 1;
			startTime = System.currentTimeMillis();
			while (responseState == 0) {
				if (System.currentTimeMillis() - startTime > timeoutMs) {
					responseState = 3;
				}
			}
		Log.e("test", "while end  "+responseState);
		if (responseState != 1) {
			throw new NullPointerException("指令超时");
		}
		if (dataReceived) {
			Log.e("test", "AC接口接收到的数据" + responseData);
		}
		// The reply is returned whether or not dataReceived is set. A reply shorter than two
		// characters throws and becomes the failure text.
		szInfoData = responseData.substring(2);
		} catch (Exception ex) {
		szInfoData = "执行失败: " + ex.getMessage();
		} finally {
		busy = false;
		}
		return szInfoData;

	}

	/**
	 * Sends a length byte for aapCmdHex, then aapCmdHex, then aapMacHex, as type A501: "AABB" with
	 * mac "11223344" gives "02AABB11223344". authenticated becomes true only when the trimmed
	 * reply is exactly "00". Any other reply clears it, while a timeout or exception leaves it as
	 * it was.
	 */
	public String intAuthDev(String aapCmdHex,String aapMacHex){
		Log.e("test", "AC接口intAuthDev (String command,String mac)");
		String szInfoData = null;
		if (busy) {
			Log.e("test", "hasOpera");
			szInfoData = "已有业务进行中";
			return szInfoData;
		} else if (aapCmdHex.isEmpty() || aapMacHex.isEmpty()) {
			Log.e("test", "isEmpty");
			szInfoData = "原文指令内容为空或者mac为空";
			return szInfoData;			
		} else if (aapCmdHex.length() % 2 != 0 || aapMacHex.length() % 2 != 0) {
			Log.e("test", "length");
			szInfoData = "原文指令长度不正确或者mac长度不正确";
			return szInfoData;
		}
		try {
		try {
		commandCode = 5;
		commandType = "A501";
		commandData = ByteUtil.intToHex(aapCmdHex.length() / 2, 2) + aapCmdHex + aapMacHex;
		BluetoothLeManager.getInstance().runCommandStateMachine(1, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new NullPointerException("原文指令异常或mac指令异常:" + ex.getMessage());
		}
		responseState = 0;
		BluetoothLeManager.retryCounter = 1;
		startTime = System.currentTimeMillis();
		while (responseState == 0) {
			if (System.currentTimeMillis() - startTime > timeoutMs) {
			    responseState = 3;
			}
		}
		Log.e("test", "while end  "+responseState);
		if (responseState != 1) {
		    throw new NullPointerException("指令超时");
		}
		if (dataReceived) {
			Log.e("test", "AC接口接收到的数据" + responseData);
		}
		szInfoData = responseData.substring(2);
		if("00".equals(szInfoData)){
			Log.e("00 ", "0120   "+responseData);
			authenticated=true;
		}else{
		authenticated=false;
		}
		} catch (Exception ex) {
		szInfoData = "执行失败: " + ex.getMessage();
		}
		return szInfoData;

		}

	/**
	 * Requires a prior successful intAuthDev: with authenticated false it returns "01" before
	 * anything is sent. Otherwise it sends newkey unchanged as type A502 and returns the reply
	 * minus its first two characters.
	 */
	public String keyDownload(String newkey){
		Log.e("test", "AC接口KeyDownload(String newkey)");
		String szInfoData = null;
		if (busy) {
			Log.e("test", "hasOpera");
			szInfoData = "已有业务进行中";
			return szInfoData;
		} else if (newkey.isEmpty()) {
			Log.e("test", "isEmpty");
			szInfoData = "指令内容为空";
			return szInfoData;			
		} else if (newkey.length() % 2 != 0) {
			Log.e("test", "length");
			szInfoData = "指令长度不正确";
			return szInfoData;
		}
		try {
		try {
		commandCode = 5;
		commandType = "A502";
		commandData =newkey;
		// The command fields are already written when this check returns "01". They keep the key
		// request until the next operation overwrites them.
		if(authenticated==false){
		    szInfoData = "01";
		    return szInfoData;
		}
		BluetoothLeManager.getInstance().runCommandStateMachine(1, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new NullPointerException("下载密钥指令异常:" + ex.getMessage());
		}
		responseState = 0;
		BluetoothLeManager.retryCounter = 1;
		startTime = System.currentTimeMillis();
		while (responseState == 0) {
			if (System.currentTimeMillis() - startTime > timeoutMs) {
			    responseState = 3;
			}
		}
		Log.e("test", "while end  "+responseState);
		if (responseState != 1) {
		    throw new NullPointerException("指令超时");
		}
		if (dataReceived) {
			Log.e("test", "AC接口接收到的数据" + responseData);
			responseData.substring(2);
		}
		// The trimmed reply is returned whether or not dataReceived is set. A timeout gives the
		// failure text with the timeout message.
		szInfoData = responseData.substring(2);
		Log.e(TAG, "RecData.substring(2) " + szInfoData);
		} catch (Exception ex) {
		szInfoData = "执行失败: " + ex.getMessage();
		}
		return szInfoData;

		}




}
