/*
 * Drives a vehicle unit over a bound Bluetooth service and exposes card and device operations on
 * top of it. openService binds the service and registers a local broadcast receiver.
 * BluetoothServiceConnection later fills the service field, and GattEventReceiver writes the
 * shared state field that the connect and scan loops here poll. The calls must run in order:
 * openService, wait for the binding, connect until service discovery, run operations, then
 * closeService. Every operation first passes isAdapterReady and, after connecting,
 * isServicesReady, and each failing guard records a code in CardCommandFacade.obuData. esamFlag,
 * read after each successful connect, chooses between the CardFileCommands and ApduCommands paths.
 */
package com.android.recharge;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.support.v4.content.LocalBroadcastManager;

import com.lannovio.bluetooth.manage.ApduCommands;
import com.lannovio.bluetooth.manage.BleCommand;
import com.lannovio.bluetooth.manage.BleProtocol;
import com.lannovio.bluetooth.manage.BlueToothService;
import com.lannovio.bluetooth.manage.ByteUtils;
import com.lannovio.bluetooth.manage.CompletionCallback;
import com.lannovio.bluetooth.manage.CardCommandFacade;
import com.lannovio.bluetooth.manage.CardFileCommands;
import com.lannovio.bluetooth.manage.DeviceConfigStore;
import com.lannovio.bluetooth.manage.StatusCallback;
import com.lannovio.bluetooth.manage.ValueCallback;

import etc.obu.data.CardInformation;

import java.util.ArrayList;
import java.util.List;

public class BluetoothController {
	
	/**
	 * Visible inside the package, so GattEventReceiver uses the same tag for its Log calls.
	 */
	protected String logTag = "ServiceControl";
	private Context context = null;				//活动上下文
	/**
	 * Null until onServiceConnected runs, which happens some time after bindService returns.
	 * BluetoothServiceConnection sets it and clears it again when the service drops.
	 * isAdapterReady rejects any operation while it is null.
	 */
	BlueToothService service = null;					//蓝牙服务
	private BluetoothAdapter adapter = null;		//蓝牙适配器
	private boolean bound = false;					//标识服务是否绑定
	/**
	 * Written both by GattEventReceiver when broadcasts arrive and by the guards and loops in this
	 * class. The connect loops only read it, so they wait on the receiver running on another
	 * thread.
	 */
	etc.obu.data.ConnectStatus state = etc.obu.data.ConnectStatus.CONNECT_IDLE;  //连接的状态
	/**
	 * Filled from the EXTRA_DATA of the found-device broadcast.
	 */
	String deviceAddress = null;					//扫描到的OBU的MAC地址
	/**
	 * Held in milliseconds. setScanTimeout takes seconds and converts them.
	 */
	private int scanTimeout = 20 * 1000;				//设备扫描的超时参数
	/**
	 * A value of 0 routes card commands to CardFileCommands, and any other value routes them to
	 * ApduCommands. Only readEsamFlag changes it, after a connect.
	 */
	private int esamFlag = 0;						//ESAM卡标记

	/**
	 * Both helpers keep a reference back to this controller. The same receiver instance must be
	 * passed to both register and unregister.
	 */
	private ServiceConnection connection = new BluetoothServiceConnection(this);
	private final BroadcastReceiver receiver = new GattEventReceiver(this);
	
	public BluetoothController() {
		super();
	}
	
	private void logDebug(String message) {
		app.card.Debugger.logInfo(logTag, message);
	}
	
	private void logWarning(String message) {
		app.card.Debugger.logError(logTag, message);
	}
	
	public etc.obu.data.ConnectStatus getState() {
		return state;
	}

	//打开服务
	public boolean openService(Context context) {
		// Returns true only when bindService succeeds. Even then the service field is still null
		// until the connection callback arrives, so callers must wait before connecting. It fails
		// with code 65537 when there is no adapter and 65546 when a bind is already held.
		boolean  isOk;
		
		isOk = false;
		try {
			logDebug("openService");
			
			this.context = context;
			
			adapter = BluetoothAdapter.getDefaultAdapter();
	        if (null == adapter) {
	        	CardCommandFacade.obuData.setResult(65537, 0);
	        	state = etc.obu.data.ConnectStatus.ADAPTER_NULL;
	            return isOk;
	        }

	        // Prevents a second bind and a second registration of the same receiver.
	        if (bound) {
	        	CardCommandFacade.obuData.setResult(65546, 0);
	        	
	            return isOk;
	        }
			
	        isOk = false;
	        Intent gattServiceIntent = new Intent(this.context, BlueToothService.class);
	    	isOk = this.context.bindService(gattServiceIntent, connection, Context.BIND_AUTO_CREATE);
	    	if (isOk) {
	    		bound = true;
	    		
	    		// The receiver is registered only after a successful bind. That way a failed bind
	    		// never leaves state-changing broadcasts flowing in.
	    		LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, createGattFilter());
	    	} else {
	    		bound = false;
	    		
	    		state = etc.obu.data.ConnectStatus.SERVICE_INVALID;
	        	CardCommandFacade.obuData.setResult(65541, 0);
	    	}
	    	
	    	// Runs after both a successful and a failed bindService, but not after either early
	    	// return.
	    	DeviceConfigStore.setArea(1);
		} catch (Exception e) {
			// An exception is printed and swallowed. isOk then keeps the value it held when the
			// exception was thrown.
			e.printStackTrace();
		}
		
		return isOk;
	}
	
	//关闭服务
    public void closeService() {
    	// Releases resources in order: the device link through the service, then the receiver,
    	// then the binding, then the service itself. Each step is skipped when its resource is
    	// absent, so a second call finds nothing left to release.
    	try {
    		logDebug("closeService");
    		
    		if (service != null) {
    			service.connect();
    			
    			service.disconnect();
    		}
			
    		unregisterReceiver();
			
			if (bound) {
				context.unbindService(connection);
				bound = false;
			}

			if (service != null) {
				// Clearing the field makes every later guard fail with SERVICE_INVALID until the
				// service is bound again.
				service.stopSelf();
				service = null;
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
    
    public void setScanTimeout(int timeout) {
    	// The timeout is in seconds, and any value outside 2..60 falls back to 20. For example, 90
    	// becomes 20, giving 20000 ms, while 5 gives 5000 ms.
    	if (timeout < 2 || timeout > 60) {
    		timeout = 20;		// seconds
    	}
    	
    	scanTimeout = timeout * 1000;
    }
	
	//执行命令之前的检测
	private boolean isAdapterReady(){
    	// Presets code 65543 so that a passing check leaves that code in place. Each failing
    	// condition then overwrites it with its own code and moves state to the matching status.
    	// The checks run in order: adapter missing (65537), adapter off (65547), service not bound
    	// (65541).
    	CardCommandFacade.obuData.setResult(65543, 0);
		
		BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
        	state = etc.obu.data.ConnectStatus.ADAPTER_NULL;
        	CardCommandFacade.obuData.setResult(65537, 0);
            return false;
        }        
        if (!defaultAdapter.isEnabled()) {
        	state = etc.obu.data.ConnectStatus.BT_DISABLE;
        	CardCommandFacade.obuData.setResult(65547, 0);
            return false;
        }
        if (service == null) {
        	CardCommandFacade.obuData.setResult(65541, 0);
        	state = etc.obu.data.ConnectStatus.SERVICE_INVALID;
            return false;
        }
        
        return true;
	}

	public etc.obu.data.ConnectResult connectAddress(String address) {
        if (!isAdapterReady()) {
            return etc.obu.data.ConnectResult.BLE_INVALID;
        }
        // Hands the address to the service before running the same scan path as scanAndConnect,
        // which repeats the readiness check.
        service.sendCommand(address);
        
		return scanAndConnect();
	}
	
	public etc.obu.data.ConnectResult scanAndConnect() {		
		// Scans, takes the first device the service lists, connects to it, and waits for service
		// discovery. It blocks the calling thread for up to the scan time plus 15 s.
		ByteUtils.logBleMessage("connectDevice:start");
		
        if (!isAdapterReady()) {
            return etc.obu.data.ConnectResult.BLE_INVALID;
        }
             
        // The scan timeout is passed in milliseconds. A false result aborts with BLE_INVALID
        // before any waiting.
        boolean needMonitor = service.checkTimestamp(scanTimeout);
        if (!needMonitor) {
            return etc.obu.data.ConnectResult.BLE_INVALID;
        }
		// This loop has no deadline of its own. It ends only when state becomes FOUND_DEVICE or
		// SCAN_TIMEOUT. state is not reset beforehand, so a value left over from an earlier scan
		// ends it at the first check.
		do {
			sleepQuietly(500);
			
			if (state == etc.obu.data.ConnectStatus.FOUND_DEVICE) {
				// Called only on FOUND_DEVICE. On SCAN_TIMEOUT the loop exits without this call.
				service.isReady();
				break;
			} else if (state == etc.obu.data.ConnectStatus.SCAN_TIMEOUT) {
				break;
			}
		} while (true);
		
		List<etc.obu.service.ScannedDevice> devices = new ArrayList<etc.obu.service.ScannedDevice>();
		// Fills the local list from the service. A false result records 65539 and returns
		// NO_FIND_DEVICE.
		boolean isPaired = service.writeRecords(devices);
		if (!isPaired){
        	CardCommandFacade.obuData.setResult(65539, 0);
            ByteUtils.logBleMessage("connectDevice: 没有搜索到设备"); 
            return etc.obu.data.ConnectResult.NO_FIND_DEVICE;
        }
        
        ByteUtils.logBleMessage("connectDevice: find device num = " + devices.size());
        if (devices.size() == 0){
            ByteUtils.logBleMessage("don't find device");
        }
        for (int j = 0; j< devices.size(); j++){
            etc.obu.service.ScannedDevice device = null;
			device = devices.get(j);
			ByteUtils.logBleMessage("devName: " + device.getName());
			ByteUtils.logBleMessage("devAddress: " + device.getAddress());
			ByteUtils.logBleMessage("rssi: " + device.getRssi());
        }
		// An empty list also returns NO_FIND_DEVICE, but leaves the result code at the 65543
		// preset by the guard.
		if (devices.size() == 0) {
			return etc.obu.data.ConnectResult.NO_FIND_DEVICE;
		}
        
		// Whatever order the service gives the list decides which device gets connected.
		etc.obu.service.ScannedDevice device = devices.get(0);

		ByteUtils.logBleMessage("connectDevice: link address = " + device.getAddress());
        isPaired = service.checkPassword(device.getAddress()); 
        if (!isPaired){
        	CardCommandFacade.obuData.setResult(65539, 0);
            return etc.obu.data.ConnectResult.NO_FIND_DEVICE;
        }
        
        long msStart = System.currentTimeMillis();
        // Reset so that only GATT events arriving after this point end the wait.
        state = etc.obu.data.ConnectStatus.CONNECT_IDLE;
        // Polls every 50 ms, about 300 times over the 15 s deadline checked below.
        do {
			if (state == etc.obu.data.ConnectStatus.SERVICES_DISCOVERED) {
				// A fixed 1.5 s pause after discovery before any further protocol step.
				sleepQuietly(1500);
				
				// 等待协议初始化完成，最多2秒
				if (CardCommandFacade.area == 2) {
					long msInt = System.currentTimeMillis();
					boolean isGood = false;
			        do {
			        	if (BleProtocol.isInitTimeout()) {
			        		isGood = true;
			        		break;
			        	}
			        	
			        	long msNow = System.currentTimeMillis();
			       		long msFrame = msNow - msInt;
			       		if (msFrame > 2000) {
			       			break;
			       		}
			       		
			        	if(state == etc.obu.data.ConnectStatus.DISCONNECTED) {
			    			break;   
			    		}
			        	
			        	sleepQuietly(100);
			        } while(true);
			        
			        if (!isGood) {
    	        		// Same call that disconnectDevice makes before waiting for DISCONNECTED.
    	        		// The TIMEOUT returned here sets no result code.
    	        		service.connect();
    	    			sleepQuietly(500);
	        			return etc.obu.data.ConnectResult.TIMEOUT;
                	}
				}
				
				// The serial number result is discarded. readEsamFlag must run here, because every
				// card command after connecting depends on esamFlag.
				service.getSerialNumber();
				
				readEsamFlag();
				
				return etc.obu.data.ConnectResult.SUCCESS;
			}
			
			sleepQuietly(50);
    		// The deadline counts from msStart, so the 15 s includes the time spent before
    		// discovery. If the link reached CONNECT_ALREADY but discovery never came, the link is
    		// dropped before returning.
    		if (System.currentTimeMillis() - msStart > 15 * 1000) {
    			ByteUtils.logBleMessage("connectDevice: wait SERVICES_DISCOVERED timeout");
    			if (state == etc.obu.data.ConnectStatus.CONNECT_ALREADY) {
    				service.connect();
					sleepQuietly(500);
    			}
				
				CardCommandFacade.obuData.setResult(65550, 0);
				return etc.obu.data.ConnectResult.TIMEOUT;
    		}
    		
			// A disconnect before discovery reports TIMEOUT with the same code, 65550, as the
			// deadline.
			if (state == etc.obu.data.ConnectStatus.DISCONNECTED) {
				ByteUtils.logBleMessage("connectDevice: receive DISCONNECTED");
				CardCommandFacade.obuData.setResult(65550, 0);
				return etc.obu.data.ConnectResult.TIMEOUT;
			}
		} while (true);
	}
	
	// 连接设备
	public etc.obu.data.ConnectResult connectDevice(String pinCode, String address) {
		
		// Connects to a known address without scanning. The address format is checked first
		// (65540, PARA_INVALID). Unlike scanAndConnect, a false checkPassword here returns
		// NO_FIND_DEVICE without setting a result code.
		ByteUtils.logBleMessage("connectDevice:start");
		
		if (!ByteUtils.isMacAddress(address)){
        	CardCommandFacade.obuData.setResult(65540, 0);
            return etc.obu.data.ConnectResult.PARA_INVALID;
        }
        
        if (!isAdapterReady()) {
            return etc.obu.data.ConnectResult.BLE_INVALID;
        }
		
		boolean isPaired = false;
        isPaired = service.checkPassword(address); 
        if (!isPaired){
            return etc.obu.data.ConnectResult.NO_FIND_DEVICE;
        }
        
        long msStart = System.currentTimeMillis();
        state = etc.obu.data.ConnectStatus.CONNECT_IDLE;
        do {
			// From here on, the steps match scanAndConnect one for one: the discovery wait, the
			// area-2 init wait and the 15 s deadline.
			if (state == etc.obu.data.ConnectStatus.SERVICES_DISCOVERED) {
				sleepQuietly(1500);
				
				// 等待协议初始化完成，最多2秒
				if (CardCommandFacade.area == 2) {
					long msInt = System.currentTimeMillis();
					boolean isGood = false;
			        do {
			        	if (BleProtocol.isInitTimeout()) {
			        		isGood = true;
			        		break;
			        	}
			        	
			        	long msNow = System.currentTimeMillis();
			       		long msFrame = msNow - msInt;
			       		if (msFrame > 2000) {
			       			break;
			       		}
			       		
			        	if(state == etc.obu.data.ConnectStatus.DISCONNECTED) {
			    			break;   
			    		}
			        	
			        	sleepQuietly(100);
			        } while(true);
			        
			        if (!isGood) {
    	        		service.connect();
    	    			sleepQuietly(500);
	        			return etc.obu.data.ConnectResult.TIMEOUT;
                	}
				}
				
				service.getSerialNumber();
				
				readEsamFlag();
				
				return etc.obu.data.ConnectResult.SUCCESS;
			}
			
			sleepQuietly(50);
    		if (System.currentTimeMillis() - msStart > 15 * 1000) {
    			ByteUtils.logBleMessage("connectDevice: wait SERVICES_DISCOVERED timeout");
    			if (state == etc.obu.data.ConnectStatus.CONNECT_ALREADY) {
    				service.connect();
					sleepQuietly(500);
    			}
				
				CardCommandFacade.obuData.setResult(65550, 0);
				return etc.obu.data.ConnectResult.TIMEOUT;
    		}
    		
			if (state == etc.obu.data.ConnectStatus.DISCONNECTED) {
				ByteUtils.logBleMessage("connectDevice: receive DISCONNECTED");
				CardCommandFacade.obuData.setResult(65550, 0);
				return etc.obu.data.ConnectResult.TIMEOUT;
			}
		} while (true);
	}

    // 扫描OBU设备
	public boolean scanDevices(List<etc.obu.service.ScannedDevice> devices, long timeout) {
		// Blocks for the whole timeout, ignoring scan events, then fills devices. Returns true
		// whenever the service reports records, so true can come with an empty list.
		boolean isPaired;
		
        isPaired = false;
        
        if (!isAdapterReady()) {
            return isPaired;
        }
             
        // This timeout is in milliseconds, unlike setScanTimeout. Any value outside 2000..60000
        // becomes 20000; for example, 1500 becomes 20000.
        if (timeout < 2 * 1000 || timeout > 60 * 1000) {
        	timeout = 20 * 1000;		
        }

        boolean needMonitor = service.checkTimestamp(timeout);
        if (!needMonitor) {
            return isPaired;
        }
        
        // Sleeps the full time on the calling thread rather than watching state.
        sleepQuietly(timeout);
		
		service.isReady();
		
		isPaired = service.writeRecords(devices);
        if (!isPaired){
        	CardCommandFacade.obuData.setResult(65539, 0);
            ByteUtils.logBleMessage("没有搜索到设备"); 
            return isPaired;
        }
        
        ByteUtils.logBleMessage("find device num = " + devices.size());
        if (devices.size() == 0){
            ByteUtils.logBleMessage("don't find device");
        }
        for (int j = 0; j< devices.size(); j++){
            etc.obu.service.ScannedDevice device = null;
			device = devices.get(j);
			ByteUtils.logBleMessage("devName: " + device.getName());
			ByteUtils.logBleMessage("devAddress: " + device.getAddress());
			ByteUtils.logBleMessage("rssi: " + device.getRssi());
        }
        return isPaired;
	}
	
	// 判定服务是否有效
	private boolean isServicesReady() {
		// Accepts CONNECT_ALREADY as well as SERVICES_DISCOVERED. Any other state records 65542. A
		// null service is not checked here, since every caller runs isAdapterReady first.
		boolean isOk;
		
		isOk = true;
		
		if (state == etc.obu.data.ConnectStatus.SERVICES_DISCOVERED
				|| state == etc.obu.data.ConnectStatus.CONNECT_ALREADY) {
			return isOk;
		}
		
		isOk = false;
		CardCommandFacade.obuData.setResult(65542, 0);
		
		return isOk;
	}
    
	public etc.obu.data.ObuDeviceInfo getDeviceInfo(){
		
		// Returns null when a guard fails. Otherwise each field is read in turn from the service
		// or the facade.
		etc.obu.data.ObuDeviceInfo deviceInfo = null;
		
		if (!isAdapterReady()) {
			return deviceInfo;
		}
		
		if (!isServicesReady()) {
			return deviceInfo;
		}
		
		deviceInfo = new etc.obu.data.ObuDeviceInfo();
		
	    deviceInfo.macAddress = service.getMacAddress();
		
	    deviceInfo.plateNumber = service.getPlateNumber();
	    
	    deviceInfo.cardInfo = CardCommandFacade.readCardInfo();
	    
	    deviceInfo.issuerInfo = CardCommandFacade.readIssuerInfo();
	    
	    //电量
	    if (CardCommandFacade.getBatteryLevel() > 0x0F) {
	    	deviceInfo.batteryStatus = "电量正常";
	    } else {
	    	deviceInfo.batteryStatus = "低电";
	    }

	    deviceInfo.cardNo = CardCommandFacade.readCardNo();
	    
	    return deviceInfo;
	}

	private void readEsamFlag() {
	    int res = CardCommandFacade.checkCardType();
	    // A negative result keeps the previous flag, which starts at 0.
	    if (res >= 0) {
	    	esamFlag = res;
	    }
	    
	    ByteUtils.logBleMessage("mEsamFlag = " + esamFlag);
	}

    public String sendCommand(String plaintext) {
        String value;

        value = null;

        if (!isAdapterReady()) {
            return value;
        }
        
        if (!isServicesReady()) {
        	return value;
        }
        
        // Returns null when a guard fails; otherwise returns whatever the facade produces.
        return CardCommandFacade.processKey(plaintext);
    }

	public boolean readCardBlock(int sector) {
		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}

		// Indexes {6000, 30} apply only during the verify call. They are set to {2000, 30}
		// afterwards, and later commands see those values.
		final int[] newBlocks = new int[2];
		newBlocks[0] = 6000;
		newBlocks[1] = 30;
		CardCommandFacade.setBlockIndexes(newBlocks);
		if (esamFlag == 0) {
			isOk = CardFileCommands.verifyCardState(sector);
		} else {
			isOk = ApduCommands.verifyExternalAuth(sector);
		}
		newBlocks[0] = 2000;
		newBlocks[1] = 30;
		CardCommandFacade.setBlockIndexes(newBlocks);
		
		return isOk;
	}
	
	public boolean writeData(String idContent) {
		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		// File 0x1b is the same file that readCardId reads. Success means a result of 0 on either
		// path.
		int res = (esamFlag == 0) ? CardFileCommands.writeCertificate(0x1b, idContent) : ApduCommands.writeCertificate(0x1b, idContent, false);
		return res == 0;
	}

	public String readCardId() {
		
		String strValue = null;
		
		if (!isAdapterReady()) {
			return strValue;
		}
		
		if (!isServicesReady()) {
			return strValue;
		}
		
		// Like the other esamFlag dispatchers below, it returns null from the guards without
		// calling either command set.
		return (esamFlag == 0) ? CardFileCommands.readCertificate(0x001B) : ApduCommands.readCertificate(0x001B);
	}

	public String readCardSerial() {
		String strValue = null;
		
		if (!isAdapterReady()) {
			return strValue;
		}
		
		if (!isServicesReady()) {
			return strValue;
		}
		
		// Reads file 0x0012, and the path is chosen by esamFlag.
		return (esamFlag == 0) ? CardFileCommands.readRecord(0x0012) : ApduCommands.readPublicKey(0x0012);
	}

	public String readFile(String appId) {
		String strValue = null;
		
		if (!isAdapterReady()) {
			return strValue;
		}
		
		if (!isServicesReady()) {
			return strValue;
		}
		
		// The argument goes unchanged to whichever command set esamFlag selects.
		return (esamFlag == 0) ? CardFileCommands.setDeviceParam(appId) : ApduCommands.sendDigest(appId);
	}

	public String readRecord(String value) {
		String strValue = null;
		
		if (!isAdapterReady()) {
			return strValue;
		}
		
		if (!isServicesReady()) {
			return strValue;
		}
		
		return (esamFlag == 0) ? CardFileCommands.internalAuthenticate(value) : ApduCommands.sendPublicKey(value);
	}

	public String readSecureData(String value) {
		String strValue = null;
		
		if (!isAdapterReady()) {
			return strValue;
		}
		
		if (!isServicesReady()) {
			return strValue;
		}
		
		return (esamFlag == 0) ? CardFileCommands.encryptWithKey(value) : ApduCommands.signData(value);
	}

	public boolean updateCredential(String number, String blob) {
		boolean isOk;
		isOk = false;
		if (!isAdapterReady()) {
			return isOk;
		}
		if (!isServicesReady()) {
			return isOk;
		}
		
		// Returns true only when the selected path returns 0.
		int res = (esamFlag == 0) ? CardFileCommands.verifyCertChain(number, blob) : ApduCommands.checkKeyData(number, blob);
		return res == 0;
	}

	public boolean checkStatus() {

		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		// Returns true only when the selected path returns 0.
		int res = (esamFlag == 0) ? CardFileCommands.initializeCard() : ApduCommands.createKeyFile();
		return res == 0;
	}

	public boolean setDeviceFlag(String keyValue) {

		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		// The result comes straight from the facade's check of keyValue.
		isOk = CardCommandFacade.isValidPin(keyValue);
		
		return isOk;
	}

	public boolean setWorkMode(byte modeCode) {
		
		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		isOk = CardCommandFacade.setWorkMode(modeCode);
		
		return isOk;
	}

	public boolean selectAppByType(byte appType) {
		
		boolean isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		// For type 0, area 0 sends setParams(0) and the other areas succeed without sending
		// anything. Type 1 asks the facade. Any other type, such as 2, returns false.
		if (appType == 0) {
			if (CardCommandFacade.area == 0) {
				isOk = BleCommand.setParams((byte) 0);
			} else {
				isOk = true;
			}
		} else if (appType == 1) {
			isOk = CardCommandFacade.isReady();
		}
		
		return isOk;
	}
	
	public String transmitApdu(boolean toCard, String apdu) {
		String strValue = null;
		
		if (!isAdapterReady()) {
			return strValue;
		}
		
		if (!isServicesReady()) {
			return strValue;
		}
		
		// toCard true sends through the facade's primary path, and false through the secondary
		// path.
		if (toCard) {
			strValue = CardCommandFacade.transmitPrimary(apdu);
		} else {
			strValue = CardCommandFacade.transmitSecondary(apdu);
		}
		
		return strValue;
	}

	public String runApdu(byte engineVal, String command) {
		String value = null;
		
		if (!isAdapterReady()) {
			return value;
		}
		
		if (!isServicesReady()) {
			return value;
		}
		
		// Returns null when a guard fails, otherwise the facade's response.
		value = CardCommandFacade.transmitCommand(engineVal, command);
		
		return value;
	}
	
	public boolean setParams(byte engine) {
		boolean isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		isOk = CardCommandFacade.setParams(engine);
		
		return isOk;
	}
	
	public boolean setParam(byte fileId, byte operId, int value) {
		
		boolean isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		isOk = CardCommandFacade.setParam(fileId, operId, value);
		
		return isOk;
	}
	
	/**
	 * Returns -1 when a guard fails, otherwise the facade's getTamperState value.
	 */
	public int getLastError() {
		int error = -1;
		
		if (!isAdapterReady()) {
			return error;
		}
		
		if (!isServicesReady()) {
			return error;
		}
		
		return CardCommandFacade.getTamperState();
	}
	
	public boolean readCardInfo(etc.obu.data.RecordSummary ob) {
		
		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		String message;
		message = CardCommandFacade.getAppVersion();
		if (message != null) {
			// Parses the hex string at fixed character offsets and needs at least 54 characters.
			// intValue1 and intValue2 hold each field's byte count: 2 hex chars make 1 byte and 16
			// make 8. Null leaves ob untouched and returns false.
			String temp = message.substring(18, 20);
			ob.textValue1 = temp;
			ob.intValue1 = 1;
			
			temp = message.substring(20, 36);
			ob.textValue2 = temp;
			ob.intValue2 = 8;
			
        	byte[] carInfo = ByteUtils.hexStringToBytes(message.substring(52, 54));
        	// Only bit 0x02 counts. A byte of "03" gives 2, so intValue3 is 1, while "01" gives 0.
        	int status = 0x02 & carInfo[0];
        	if (status != 0) {
        		ob.intValue3 = 1;
        	} else {
        		ob.intValue3 = 0;
        	}
			
			isOk = true;
		}
		
		return isOk;
	}
	
	public boolean writeCardInfo(CardInformation info) {
		
		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		// Returns true only when the service returns 0.
		int result = service.updateCardInfo(info);
    	if (result == 0) {
    		isOk = true;
    	}
		
		return isOk;
	}

	public boolean debitRecord(int recordFile, String extraData, String debitDate, String serialNumber,
			String terminalNumber, etc.obu.data.CreditInfo segment) {

		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		// Returns true only when the service reports 0.
		int result = service.runOperation(recordFile, extraData, debitDate, serialNumber, terminalNumber, segment);
    	if (result == 0) {
    		isOk = true;
    	}
    	
    	return isOk;
	}

	/** Switches the OBU area (frame protocol and GATT service family). */
	public boolean setChannel(int channel) {
		// Needs only the binding. It skips both guards, so it works before connecting.
		if (service == null) {
			return false;
		}
		service.setAreaUuids(channel);
		return true;
	}

	public boolean debitRecord(String mac, etc.obu.data.CreditInfo oc) {
		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		// Uses the service's applyAcl result, and only 0 counts as success.
		int result = service.applyAcl(mac, oc);
    	if (result == 0) {
    		isOk = true;
    	}
		
		return isOk;
	}

	public boolean queryRecords(String mac, int offset, List<etc.obu.data.TransactionRecord> list) {
		int result = -1;
		
		if (!isAdapterReady()) {
			return false;
		}
		
		if (!isServicesReady()) {
			return false;
		}
		
		// The service fills list. The method returns true only when the result is 0.
		result = service.loadRecords(mac, offset, list);
		if (result == 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean queryHistory(int offset, List<etc.obu.data.ApplicationRecord> list) {
		int result = -1;
		
		if (!isAdapterReady()) {
			return false;
		}
		
		if (!isServicesReady()) {
			return false;
		}
		
		// The service fills list starting at offset. Only a result of 0 returns true.
		result = service.readRecordList(offset, list);
		if (result == 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean queryRecord(String mac, etc.obu.data.CardOwner info) {
		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		// Returns true only when applyConfig returns 0.
		int result = service.applyConfig(mac, info);
		if (result == 0) {
			isOk = true;
		}
		
		return isOk;
	}

	public int exchangeApdu(boolean asServer, byte ss, byte[] content, int size, byte[] recv) {
		int count = -1;
		
		if (!isAdapterReady()) {
			return count;
		}
		
		if (!isServicesReady()) {
			return count;
		}
		
		// Passes the service's count through, or -1 when a guard fails.
		count = service.transmitFrame(asServer, ss, content, size, recv);
		
		return count;
	}
	
	public void disconnectDevice() {
		if (service == null) {
			return;
		}
		
		// Waits up to 3000 ms, polling every 50 ms, for DISCONNECTED, then adds 500 ms on success.
		// A timeout returns just the same way, with nothing reported.
		service.connect();
		long timeValue = System.currentTimeMillis();
		do {
			if (state == etc.obu.data.ConnectStatus.DISCONNECTED) {
				sleepQuietly(500);
				break;
			}
			
			sleepQuietly(50);
			
			long nowValue = System.currentTimeMillis();
			if (nowValue - timeValue > 3000) {
				break;
			}
		} while (true);
	}

	public boolean registerListener(boolean onOrOff, int shortOrLong, ValueCallback cb) {
		
		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		// Returns true once the callback is handed over. The result of the service call is not
		// checked.
		service.enableCardPolling(onOrOff, shortOrLong, cb);
		
		isOk = true;
		
		return isOk;
	}
	
	public boolean setNotifyListener(boolean highOrLow, StatusCallback cb) {
		boolean isOk;
		isOk = false;
		if (!isAdapterReady()) {
			return isOk;
		}
		if (!isServicesReady()) {
			return isOk;
		}
		// Returns true once the callback has been passed to the service.
		service.enableTamperPolling(highOrLow, cb);
		isOk = true;
		return isOk;
	}

	public boolean setDataListener(CompletionCallback nub) {
		boolean isOk;
		
		isOk = false;
		
		if (!isAdapterReady()) {
			return isOk;
		}
		
		if (!isServicesReady()) {
			return isOk;
		}
		
		// Like the other listener setters, this returns true as soon as the callback has been
		// passed on.
		service.setFlashListener(nub);
		
		isOk = true;
		
		return isOk;
	}
	
	//创建广播过滤器
	private static IntentFilter createGattFilter() {
		// These action strings must match the ones GattEventReceiver compares and the service
		// broadcasts. All eight are handled there.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bluetooth.manage.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.bluetooth.manage.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.bluetooth.manage.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.bluetooth.manage.DEVICE_DOES_NOT_SUPPORT_UART");
		intentFilter.addAction("com.bluetooth.manage.ACTION_NOT_FIND_DEVICE");
		intentFilter.addAction("com.bluetooth.manage.ACTION_FIND_DEVICE");
		intentFilter.addAction("com.bluetooth.manage.ACTION_START_SCAN");
		intentFilter.addAction("com.bluetooth.manage.ACTION_STOP_SCAN");
		return intentFilter;
	}
	
	//注销广播
	private void unregisterReceiver() {
		try {
			// A null context means openService never ran. Any exception is printed and ignored.
			if (context != null) {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sleepQuietly(long frame) {
		try {
			// An interrupt ends the sleep early and is only printed, so the polling loops go on.
			Thread.sleep(frame);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
