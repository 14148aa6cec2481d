/*
 * Wraps a Bluetooth OBU controller behind a flat API that reports most outcomes as either a
 * ServiceStatus (numeric status plus text) or an int code. openService must run first because it
 * creates the controller, and nearly every other method checks for it and reports failure when it
 * is absent. Results are shared through the static CardCommandFacade.obuData. The int-returning
 * methods write 0 there on success, or a fixed code when arguments are rejected or no controller
 * exists, and then return its code; the ServiceStatus methods copy its description as their text.
 * Exceptions are caught and printed, so callers see only what was set before the throw.
 */
package com.android.recharge;

import android.content.Context;

import app.card.DataFormatter;

import com.lannovio.bluetooth.manage.ByteUtils;
import com.lannovio.bluetooth.manage.CardCommandFacade;
import com.lannovio.bluetooth.manage.CompletionCallback;
import com.lannovio.bluetooth.manage.StatusCallback;
import com.lannovio.bluetooth.manage.ValueCallback;

import etc.obu.data.ApplicationRecord;
import etc.obu.data.CreditInfo;
import etc.obu.data.CardInformation;
import etc.obu.data.CardOwner;
import etc.obu.data.ConnectStatus;
import etc.obu.data.OperationResult;
import etc.obu.data.ObuDeviceInfo;
import etc.obu.data.RecordSummary;
import etc.obu.data.ConnectResult;
import etc.obu.service.ScannedDevice;
import etc.obu.data.ServiceStatus;
import etc.obu.data.TransactionRecord;

import java.util.List;

public class RechargeBleService {
    /**
     * Stays null until openService runs; each method that guards on it treats null as "service not
     * opened" and reports failure instead of calling through.
     */
    private BluetoothController driver = null;
	/**
	 * Kept only so openService can hand it to the controller.
	 */
	private Context context = null;
	private ConnectStatus state;
	
	public RechargeBleService(Context context)	{
		this.context = context;
	}
	
	public void openService() {
		/* open service */
		try {
			// Each call builds a fresh controller and replaces any earlier one. The field is set
			// before openService runs, so even a false result leaves a non-null controller that
			// later calls will use.
			driver = new BluetoothController();
			boolean flag = driver.openService(context);
			if (flag) {
				// Only logs the outcome; the caller gets no return value and must query state by
				// other means.
				ByteUtils.logBleMessage("打开服务成功");
			} else {
				ByteUtils.logBleMessage("打开服务失败");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
    }
	
	public OperationResult getDeviceInfo() {
		// Returns the shared static result holder itself, so its content is whatever the most
		// recent operation left there rather than a fresh device query.
		return CardCommandFacade.obuData;
	}
	
	public ServiceStatus connect(String name, String address) {
		ServiceStatus mStatus = new ServiceStatus();
		ConnectResult outcome = ConnectResult.FAIL;
    	
    	try {
    		if (driver != null) {
				outcome = driver.connectDevice(name, address);
				// Outcome-to-status mapping: SUCCESS gives 0, NO_FIND_DEVICE gives -3, BLE_INVALID
				// gives -4, PARA_INVALID gives -2, and anything else (including FAIL) gives -1.
				if (outcome == ConnectResult.SUCCESS) {
					mStatus.setStatus(0);
				} else if (outcome == ConnectResult.NO_FIND_DEVICE) {
					mStatus.setStatus(-3);
				} else if (outcome == ConnectResult.BLE_INVALID) {
					mStatus.setStatus(-4);
				} else if (outcome == ConnectResult.PARA_INVALID) {
					mStatus.setStatus(-2);
				} else {
					mStatus.setStatus(-1);
				}
				// The text is the shared obuData description as it stands after the controller
				// call, not a message built here.
				mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
    		} else {
    			// Without a controller the status is -1 with a fixed message, and no Bluetooth
    			// call is made.
    			mStatus.setStatus(-1);
    			mStatus.setServiceName("连接失败");
    		} 		
    	} catch(Exception e) {
    		e.printStackTrace();
    	} 	
		
		return mStatus;
	}
	
	/** Connects the OBU whose name is given: the service scans for it and links to it. */
	public ServiceStatus connect(String name) {
		ServiceStatus mStatus = new ServiceStatus();
		try {
			if (driver != null) {
				// Uses the same controller call as the int-returning connectAddress, here with the
				// name as its argument.
				ConnectResult outcome = driver.connectAddress(name);
				if (outcome == ConnectResult.SUCCESS) {
					mStatus.setStatus(0);
				} else if (outcome == ConnectResult.NO_FIND_DEVICE) {
					mStatus.setStatus(-3);
				} else if (outcome == ConnectResult.BLE_INVALID) {
					mStatus.setStatus(-4);
				} else {
					// This overload has no PARA_INVALID branch, so that outcome falls through to
					// -1 here instead of -2.
					mStatus.setStatus(-1);
				}
				mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
			} else {
				mStatus.setStatus(-1);
				mStatus.setServiceName("连接失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mStatus;
	}

	public ServiceStatus checkConnection() {
		ServiceStatus mStatus = new ServiceStatus();
		ConnectResult outcome = ConnectResult.FAIL;
    	
    	try {
    		if (driver != null) {
				// Scans and links in one step, then maps the outcome exactly as connect(name)
				// does: 0, -3, -4, or -1 for everything else.
				outcome = driver.scanAndConnect();
				if (outcome == ConnectResult.SUCCESS) {
					mStatus.setStatus(0);
				} else if (outcome == ConnectResult.NO_FIND_DEVICE) {
					mStatus.setStatus(-3);
				} else if (outcome == ConnectResult.BLE_INVALID) {
					mStatus.setStatus(-4);
				} else {
					mStatus.setStatus(-1);
				}
				mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
    		} else {
    			mStatus.setStatus(-1);
    			mStatus.setServiceName("连接失败");
    		} 		
    	} catch(Exception e) {
    		e.printStackTrace();
    	} 	
		
		return mStatus;
	}
	
	public ServiceStatus disconnect() {
		ServiceStatus mStatus = new ServiceStatus();
		
		try {
    		if (driver != null) {
				driver.disconnectDevice();
    		} 
    		
    		// Status 0 is reported even when no controller exists, so a caller can always treat
    		// this as a successful disconnect.
    		mStatus.setStatus(0);
    		mStatus.setServiceName("设备连接已断开");
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
		
		return mStatus;
	}
	
	private boolean isDisconnected()	{
		return driver.getState() == ConnectStatus.DISCONNECTED;
	}
	
	public ServiceStatus setCardInformation(CardInformation command) {
		ServiceStatus mStatus = new ServiceStatus();
		
		try {
			if (driver != null) {
				// Any false result from the controller becomes -1, with no finer code in the
				// status itself.
				boolean flag = driver.writeCardInfo(command);
				if (flag) {
					mStatus.setStatus(0);
				} else {
					mStatus.setStatus(-1);
				}	
				
				mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
			} else {
				mStatus.setStatus(-1);
    			mStatus.setServiceName("连接失败");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mStatus;
	}
	
	public String buildAuthData(String cid, String seqId, String time, String psamCid, String pt, String bbmBase, String authSaid, String dateString) {	
		// The key is derived from the card id alone and then passed together with that id into the
		// MAC calculation.
		String desKey = CardCommandFacade.decryptKeyHex(cid);
		// The balance string is parsed to an int, turned into bytes, and the first 4 of them are
		// rendered as hex before being used as the card balance field.
		String bbmCard = ByteUtils.bytesToHexString(ByteUtils.intToBeBytes(DataFormatter.stringToInt(bbmBase)), 0, 4);
		// psamCid goes through the same int-to-4-byte hex conversion as the balance; every other
		// argument is passed on unchanged.
		String authMac = CardCommandFacade.creditForLoadMac(cid, desKey, seqId, time, ByteUtils.bytesToHexString(ByteUtils.intToBeBytes(DataFormatter.stringToInt(psamCid)), 0, 4), pt, bbmCard, authSaid, dateString);

		return authMac;
	}
	
	public ServiceStatus getAuthQuery(String cid, int pt, String bbm, String rnd, String saildBbm, String onlineNo) {
		ServiceStatus mStatus = new ServiceStatus();
		CreditInfo cardInfo = new CreditInfo();
		
    	try {
			if (driver != null) {			
				// The controller fills cardInfo with the random value, balance, MAC1 and serial
				// number that the query string below reads back.
				boolean flag = driver.debitRecord(pt, bbm, rnd, saildBbm, onlineNo, cardInfo);
				if (flag) {
					// The balance comes back as hex and is read as a 4-byte value to give a plain
					// integer for the a_cbb field.
					int bbmCard = ByteUtils.bytesToIntBe(ByteUtils.hexStringToBytes(cardInfo.getBalance()), 4);
					String cnt1 = "";
					// A 16-character id is used whole; any other length has its first 4 characters
					// dropped, so a 20-character id contributes its last 16.
					if (cid.length() == 16) {
						cnt1 += "a_cid=" + cid;
					} else {
						cnt1 += "a_cid=" + cid.substring(4);
					} 
					
					// Fields are joined in fixed order as a_cid, a_pt, a_rnd, a_cbb, a_m1, a_on,
					// separated by '&', giving for example "a_cid=...&a_pt=5&a_rnd=...".
					cnt1 += "&a_pt=" + pt;
					cnt1 += "&a_rnd=" + cardInfo.getRandom();
					cnt1 += "&a_cbb=" + bbmCard;
					cnt1 += "&a_m1=" + cardInfo.getMac1();
					cnt1 += "&a_on=" + cardInfo.getSerialNo();
					mStatus.setStatus(0);
					// On success the text carries the built query string, not a description.
					mStatus.setServiceName(cnt1);
				} else {
					mStatus.setStatus(-1);
	    			// On failure the text is the shared obuData description.
	    			mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
				}
			} else {
				mStatus.setStatus(-1);
    			// Without a controller the text is empty rather than a fixed message.
    			mStatus.setServiceName("");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mStatus;
	}
	
	public ServiceStatus getCardData(String saId) {
		ServiceStatus mStatus = new ServiceStatus();
		CreditInfo cardInfo = new CreditInfo();
		
    	try {
    		// A null or empty id is rejected before the controller is touched, giving -1 with
    		// empty text.
    		if (saId == null || saId.length() == 0) {
    			mStatus.setStatus(-1);
    			mStatus.setServiceName("");
    		} else {
    			if (driver != null) {			
					boolean flag = driver.debitRecord(saId, cardInfo);
					if (flag) {
						mStatus.setStatus(0);
						// On success the text is the TAC value the controller wrote into cardInfo.
						mStatus.setServiceName(cardInfo.getTac());
					} else {
						mStatus.setStatus(-1);
		    			mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
					}
				} else {
					mStatus.setStatus(-1);
	    			mStatus.setServiceName("");
				}
    		}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mStatus;
	}
	
	public ObuDeviceInfo getServiceInfo() {
		// Returns null when no controller exists, so callers must check before use.
		ObuDeviceInfo mInfo = null;
		
		if (driver != null) {
			mInfo = driver.getDeviceInfo();
		} 
		
		return mInfo;
	}
	
	public ServiceStatus sendRecords(String cardNo, int pt, List<TransactionRecord> records) {
		ServiceStatus mStatus = new ServiceStatus();
		
		try {
			if (driver != null) {
				// The caller's list is handed straight to the controller; status is 0 or -1
				// depending only on its boolean result.
				boolean flag = driver.queryRecords(cardNo, pt, records);
				if (flag) {
					mStatus.setStatus(0);
				} else {
					mStatus.setStatus(-1);
				} 
				
				mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
			} else {
				mStatus.setStatus(-1);
    			mStatus.setServiceName("");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mStatus;
	}
	
	public ServiceStatus sendBlocks(int pt, List<ApplicationRecord> records) {
		ServiceStatus mStatus = new ServiceStatus();
		
		try {
			if (driver != null) {
				// Same pattern as sendRecords: the list goes to the controller, and the
				// description follows whichever status is set.
				boolean flag = driver.queryHistory(pt, records);
				if (flag) {
					mStatus.setStatus(0);
				} else {
					mStatus.setStatus(-1);
				} 
				
				mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
			} else {
				mStatus.setStatus(-1);
    			mStatus.setServiceName(""); 
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mStatus;
	}
	
	public ServiceStatus sendCommand(String command, CardOwner cardUser) {
		ServiceStatus mStatus = new ServiceStatus();
		
		try {
			if (driver != null) {
				// cardUser is passed to the controller together with the command string; status
				// reflects only the boolean result.
				boolean flag = driver.queryRecord(command, cardUser);
				if (flag) {
					mStatus.setStatus(0);
				} else {
					mStatus.setStatus(-1);
				} 
				
				mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
			} else {
				mStatus.setStatus(-1);
				mStatus.setServiceName("");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return mStatus;
	}
	
	public ServiceStatus sendApdu(boolean bValue, byte command, byte[] data, int dataLength, byte[] aData) {
		ServiceStatus mStatus = new ServiceStatus();
		
		try {
			// The controller returns a length or a negative error.
			int len = driver.exchangeApdu(bValue, command, data, dataLength, aData);
			// Any non-negative length becomes status 0, while a negative value is passed through
			// as the status; for example, -2 from the controller yields status -2.
			if (len >= 0x0) {
				mStatus.setStatus(0);
			} else {
				mStatus.setStatus(len);
			}
			
			mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mStatus;
	}

	public String encrypt(String data) {
		String outData = null;
		
		if (driver != null) {
			// true sends data to the card and false to the ESAM in transmitApdu. The result is null
			// when no controller exists.
			outData = driver.transmitApdu(true, data);
		} 
		
		return outData;
	}
	
	public String decrypt(String data) {
		String outData = null;
		
		if (driver != null) {
			// Identical to encrypt except that the first argument is false.
			outData = driver.transmitApdu(false, data);
		} 
		
		return outData;
	}
	
	public void release() {
    	try {
			if (driver != null) {
				// Closes the controller's service without clearing the field, so later calls still
				// reach the same controller.
				driver.closeService();
			}	
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
	
	public ConnectStatus getConnectionState() {
		// CONNECT_IDLE is returned when there is no controller or the state query throws.
		ConnectStatus aState = ConnectStatus.CONNECT_IDLE;
    	try {
			if (driver != null) {
				aState = driver.getState();
			}	
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	return aState;
	}
	
	public void setOption(int timeout) {
    	try {
			if (driver != null) {
				// Forwarded as given, with no range check here.
				driver.setScanTimeout(timeout);
			}	
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
	}
	
	public ServiceStatus selectDevice(String uuid) {
		ServiceStatus mStatus = new ServiceStatus();
		
		try {
			if (driver != null) {
				// The uuid is forwarded to setDeviceFlag, and the result is reported as 0 or -1
				// with the shared description.
				boolean flag = driver.setDeviceFlag(uuid);
				if (flag) {
					mStatus.setStatus(0);
				} else {
					mStatus.setStatus(-1);
				} 
				
				mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
			} else {
				mStatus.setStatus(-1);
    			mStatus.setServiceName("");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mStatus;
	}
	
	public ServiceStatus enableMode(byte flag) {
		ServiceStatus mStatus = new ServiceStatus();
		
		try {
			if (driver != null) {
				// The flag byte is passed to setWorkMode; only its boolean result decides the
				// status.
				boolean result = driver.setWorkMode(flag);
				if (result) {
					mStatus.setStatus(0);
				} else {
					mStatus.setStatus(-1);
				} 
				
				mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
			} else {
				mStatus.setStatus(-1);
    			mStatus.setServiceName("");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mStatus;
	}
	
	public ServiceStatus disableMode(byte flag) {
		ServiceStatus mStatus = new ServiceStatus();
		
		try {
			if (driver != null) {
				// The flag byte goes to selectAppByType, and the status follows its boolean
				// result.
				boolean result = driver.selectAppByType(flag);
				if (result) {
					mStatus.setStatus(0);
				} else {
					mStatus.setStatus(-1);
				} 
				
				mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
			} else {
				mStatus.setStatus(-1);
    			mStatus.setServiceName("");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mStatus;
	}
	
	public ServiceStatus searchDevices(List<ScannedDevice> deviceList, long waitTime) {
		ServiceStatus mStatus = new ServiceStatus();
		
		try {
			if (driver != null) {
				// The caller's list and wait time go to scanDevices; on success the text is a
				// fixed message, on failure the shared description.
				boolean flag = driver.scanDevices(deviceList, waitTime);
				if (flag) {
					mStatus.setStatus(0);
					mStatus.setServiceName("搜索到设备");
				} else {
					mStatus.setStatus(-1);
					mStatus.setServiceName(CardCommandFacade.obuData.getDescription());
				} 
			} else {
				mStatus.setStatus(-1);
    			mStatus.setServiceName("");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mStatus;
	}
	
	public int connectAddress(String address) {
		int length;
		
		try {
			// An empty or null address is rejected with code 65540, the same code every argument
			// check in this class uses, and the controller is not called.
			if (address == null || address.isEmpty()) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				length = CardCommandFacade.obuData.getCode();
				
				return length;
			}			
			
			if (driver != null) {
				ConnectResult result = driver.connectAddress(address);
				// Only success writes 0. Any other outcome leaves obuData as it was, so the
				// returned code is whatever it already held.
				if (result == ConnectResult.SUCCESS) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				} 
			} else {
				// 65536 is the code written throughout this class whenever no controller exists.
				CardCommandFacade.obuData.setResult(65536, 0x0);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		length = CardCommandFacade.obuData.getCode();
		return length;
	}
	
	/**
	 * Always returns 0, whether or not a controller existed or the disconnect threw.
	 */
	public int shutdown()	{
		try {
			if (driver != null) {
				driver.disconnectDevice();
			}	
			
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
		return 0;
	}
	
	public int getStatusCode() {
		int state;
		
		try {
			if (driver != null) {
				// A non-negative last error from the controller is returned directly; a negative
				// one falls through to the shared obuData code.
				state = driver.getLastError();
				if (state >= 0) {
					return state;
				}
			} else {
				// Without a controller, 65536 is written so that the shared code returned below
				// reports it.
				CardCommandFacade.obuData.setResult(65536, 0x0);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		state = CardCommandFacade.obuData.getCode();
		
		return state;
	}
	
	public int resetCard(byte flag) {
    	try {
			if (driver != null) {			
				// The flag byte is forwarded to setParams. As elsewhere, only a true result writes
				// 0; otherwise the prior shared code is returned.
				if (driver.setParams(flag)) {
					/* operate success */
					CardCommandFacade.obuData.setResult(0, 0x0);
				}
			} else {
				CardCommandFacade.obuData.setResult(65536, 0x0);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return CardCommandFacade.obuData.getCode();
	}
	
	public int configure(int rssi, int passMode) {
    	try {
			if (driver != null) {		
				// An out-of-range rssi is replaced, not rejected: 0 or 150 become 10, while 50
				// stays 50.
				if (rssi <= 0x0 || rssi > 100) {
					rssi = 10;
				} 
				// Any passMode other than 0 or 1 becomes 0; for example, 2 becomes 0.
				if (passMode < 0x0 || passMode > 0x1) {
					passMode = 0x0;
				}
				
				// Both values are narrowed to bytes, which is lossless after the clamping above,
				// and sent with a fixed 1000 argument.
				if (driver.setParam((byte)passMode, (byte)rssi, 1000)) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				}
			} else {
				CardCommandFacade.obuData.setResult(65536, 0x0);
			}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
		
		return CardCommandFacade.obuData.getCode();
	}
	
	public int writeConfig(RecordSummary mRecord) {
		try {
			// A null record is rejected with 65540 before the controller is reached.
			if (mRecord == null) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				
				return CardCommandFacade.obuData.getCode();
			}
			
			if (driver != null) {
				// The controller fills or uses the given record; success is reported only through
				// the shared code.
				if (driver.readCardInfo(mRecord)) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				}	
			} else {
				CardCommandFacade.obuData.setResult(65536, 0x0);
			}
		} catch(Exception e) {
    		e.printStackTrace();
    	}
		
		return CardCommandFacade.obuData.getCode();
	}

	public int verifySignature(byte[] verify, int length) {
		try {
			// Both the array and the stated length must allow exactly 40 bytes; a longer array is
			// accepted if length is 40.
			if (verify.length < 40) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				return CardCommandFacade.obuData.getCode();
			}
			if (length != 40) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				return CardCommandFacade.obuData.getCode();
			}
			
			// The 40 bytes are split into an 8-byte head sent as the command and a 32-byte tail
			// that the reply must match. Both are turned into strings using the platform default
			// charset.
			byte[] head = new byte[8];
			byte[] data = new byte[32];
			System.arraycopy(verify, 0, head, 0, 8);
			System.arraycopy(verify, 8, data, 0, 32);
			String commandData = new String(head);
			String compareData = new String(data);
			
			if (driver != null) {
				String tempData = driver.sendCommand(commandData);
				if (tempData != null) {
					// A matching reply writes 0 and a differing one writes 65552. A null reply
					// writes nothing, leaving the prior shared code.
					if (tempData.equals(compareData)) {
						CardCommandFacade.obuData.setResult(0, 0x0);
					} else	{
						CardCommandFacade.obuData.setResult(65552, 0x0);
					}
				}	
			} else {
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch (Exception e)
    	{
    		e.printStackTrace();
    	}
		
		return CardCommandFacade.obuData.getCode();
	}
	
	public int setChannel(int value) {
		try {
			if (driver != null) {
				/* driver set Channel */
				if (driver.setChannel(value)) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				}	
			} else {
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		return CardCommandFacade.obuData.getCode();
	}
	
	public int removeKey(String param) {
		try {
			// A null or empty parameter is rejected with 65540 without reaching the controller.
			if (param == null || param.isEmpty()) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				return CardCommandFacade.obuData.getCode();
			}
			
			if (driver != null) {
				/* driver call write data */
				if (driver.writeData(param)) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				}	
			} else	{
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		return CardCommandFacade.obuData.getCode();
	}
	
	public String getCardNumber() {
		String cardNo = null;
		
		try {
			if (driver != null) {
				// The card number is returned directly, and it is null when there is no controller
				// or the read fails; the shared code records only success or a missing controller.
				cardNo = driver.readCardId();
				if (cardNo != null) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				}
			} else	{
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		return cardNo;
	}
	
	public int readPublicKey(byte[] pubKey) {
		try {
			// The caller's buffer must hold at least 128 bytes before the controller is asked.
			if (pubKey.length < 128) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				return CardCommandFacade.obuData.getCode();
			}
			
			if (driver != null) {
				/* call driver to read public key */
				String xsKey = driver.readCardSerial();
				if (xsKey != null) {
					ByteUtils.logBleMessage(xsKey);
					ByteUtils.logBleMessage("xsKey len = " + xsKey.length());
					// The hex reply is decoded and copied from index 0 at its own length, so bytes
					// past that length in pubKey keep their old values.
					byte[] bKey = ByteUtils.hexStringToBytes(xsKey);
					System.arraycopy(bKey, 0x0, pubKey, 0x0, bKey.length);
					ByteUtils.logBleMessage("pubkey len = " + bKey.length);
					CardCommandFacade.obuData.setResult(0, 0x0);
				}
			} else 	{
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
		return CardCommandFacade.obuData.getCode();
	}
	
	public int decryptData(byte[] inData, int length, byte[] preData) {
		try {
			if (inData == null || preData == null) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				return CardCommandFacade.obuData.getCode();
			}
			
			/* output buffer must hold at least 128 bytes */
			if (preData.length < 128) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				return CardCommandFacade.obuData.getCode();
			}
			
			/* input shorter than the given length */
			if (inData.length < length) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				return CardCommandFacade.obuData.getCode();
			}
			
			if (driver != null) {
				// Only the first length bytes of the input are hex-encoded and sent.
				String srcStr = ByteUtils.bytesToHexString(inData, 0x0, length);
				/* direct call to decrypt  interface */
				String outStr = driver.readFile(srcStr);
				if (outStr != null) {
					// The decoded reply is copied from index 0 of preData at its own length, with
					// no length prefix, unlike encryptData.
					byte[] tempBytes = ByteUtils.hexStringToBytes(outStr);
					System.arraycopy(tempBytes, 0x0, preData, 0x0, tempBytes.length);
					CardCommandFacade.obuData.setResult(0, 0x0);
				}
			} else	{
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
		/* return status bytes */
		return CardCommandFacade.obuData.getCode();
	}
	
	public int encryptData(byte[] data, int length, byte[] outBytes) {
		try {
			// Both buffers must be non-null, and the input must be exactly 128 bytes long and hold
			// at least that many.
			if (outBytes == null || data == null) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				return CardCommandFacade.obuData.getCode();
			}
			/* length should be 128 bytes */
			if (data.length < length || length != 128) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				return CardCommandFacade.obuData.getCode();
			}
			
			if (driver != null) {
				// The 128 input bytes are hex-encoded and sent through readRecord.
				String srcStr = ByteUtils.bytesToHexString(data, 0x0, length);
				/* direct call to encrypt function */
				String outStr = driver.readRecord(srcStr);
				if (outStr != null) {
					byte[] tempBytes = ByteUtils.hexStringToBytes(outStr);
					// The output is length-prefixed: index 0 holds the reply length as a byte, and
					// the data follows from index 1. A 64-byte reply fills index 0 with 64 and
					// indices 1 to 64 with data.
					outBytes[0] = (byte)tempBytes.length;
					System.arraycopy(tempBytes, 0x0, outBytes, 0x1, tempBytes.length);
					CardCommandFacade.obuData.setResult(0, 0x0);
				}
			} else {
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		/* return status bytes */
		return CardCommandFacade.obuData.getCode();
	}	
	
	public int signData(byte[] data, int length, byte[] signBytes) {
		try {
			/* Input parameter check */
			if (signBytes == null || data == null) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				/* return status bytes */
				return CardCommandFacade.obuData.getCode();
			}
			
			/* input shorter than the given length */
			if (data.length < length) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				/* return status bytes */
				return CardCommandFacade.obuData.getCode();
			}
			
			/* output buffer must hold at least 128 bytes */
			if (signBytes.length < 128) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				
				/* return status bytes */
				return CardCommandFacade.obuData.getCode();
			}
			
			if (driver != null) {
				// The first length bytes are sent as hex, and the decoded reply is copied into
				// signBytes from index 0 at its own length.
				String srcStr = ByteUtils.bytesToHexString(data, 0x0, length);
				String outStr = driver.readSecureData(srcStr);
				if (outStr != null) {
					byte[] tempBytes = ByteUtils.hexStringToBytes(outStr);
					System.arraycopy(tempBytes, 0x0, signBytes, 0x0, tempBytes.length);
					
					CardCommandFacade.obuData.setResult(0, 0x0);
				}	
			} else {
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
    		
		} catch (Exception e) {
    		e.printStackTrace();
    	}
		/* return status bytes */
		return CardCommandFacade.obuData.getCode();
	}
	
	public int verifyData(byte[] dataInHash, int hashLen, byte[] dataInSignature, int sigLen) {
		try {
			/* Input parameter check */
			if (dataInSignature == null || dataInHash == null) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				/* return status bytes */
				return CardCommandFacade.obuData.getCode();
			}
			
			/* signature shorter than the given length */
			if (dataInSignature.length < sigLen) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				/* return status bytes */
				return CardCommandFacade.obuData.getCode();
			}
			
			/* hash shorter than the given length */
			if (dataInHash.length < hashLen) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				
				/* return status bytes */
				return CardCommandFacade.obuData.getCode();
			}
			
			// The signature must be exactly 128 bytes, while the hash length only has to fit
			// within its array.
			if (sigLen != 128) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				/* return status bytes */
				return CardCommandFacade.obuData.getCode();
			}
			
			if (driver != null) {
				// Hash and signature are each hex-encoded over their stated lengths and passed
				// together to updateCredential.
				String srcHash = ByteUtils.bytesToHexString(dataInHash, 0x0, hashLen);
				String srcSign = ByteUtils.bytesToHexString(dataInSignature, 0x0, sigLen);
				boolean flag = driver.updateCredential(srcHash, srcSign);
				if (flag) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				}	
			} else {
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
		/* return status bytes */
		return CardCommandFacade.obuData.getCode();
	}
	
	public int readValue(byte passMode, String tag, String[] args) {
		try {	
			if (tag == null || args == null) {
				CardCommandFacade.obuData.setResult(65540, 0x0);
				return CardCommandFacade.obuData.getCode();
			}
			
			if (driver != null) {
				// The result goes into the first slot of args, so the caller reads it there; a
				// null reply leaves that slot null and the code unchanged.
				args[0x0] = driver.runApdu(passMode, tag);
				if (args[0x0] != null) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				}	
			} else {
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		return CardCommandFacade.obuData.getCode();
	}
	
	public int startScan(boolean val, int timeout, ValueCallback callback)	{
		boolean result = false;
		
		// Timeouts outside 1000 to 120000 become 2000; for example, 500 or 200000 both become
		// 2000, while 5000 stays 5000.
		if (timeout < 1000 || timeout > 120000) {
			timeout = 2000;
		} 
		try {	
			if (driver != null) {
				result = driver.registerListener(val, timeout, callback);
				if (result) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				}	
			} else {
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return CardCommandFacade.obuData.getCode();
	}
	
	public int registerCallback(boolean flag, StatusCallback callback)	{	
		try {
			if (driver != null) {
				// The flag and callback go to the controller unchanged; success is reported only
				// through the shared code.
				if (driver.setNotifyListener(flag, callback)) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				}	
			} else {
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return CardCommandFacade.obuData.getCode();
	}
	
	public int setStateListener(CompletionCallback callback2) {
		try {
			if (driver != null) {
				// Registers the callback with the controller's data listener; the result follows
				// the same 0-on-success pattern.
				if (driver.setDataListener(callback2)) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				}	
			} else {
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return CardCommandFacade.obuData.getCode();
	}
	
	public int checkReady() {
		boolean flag;
		
		try {
			if (driver != null) {
				// A true status writes 0; a false one leaves the prior shared code in place.
				flag = driver.checkStatus();
				if (flag) {
					CardCommandFacade.obuData.setResult(0, 0x0);
				}	
			} else {
    			CardCommandFacade.obuData.setResult(65536, 0x0);
    		}
		} catch(Exception e) {
			e.printStackTrace();
    	}
		
		return CardCommandFacade.obuData.getCode();
	}
	
	public String getVersion() {
		// A fixed string that needs no controller and never touches the shared result.
		return "Ble-SDK-V1.3.26";
	}
}
