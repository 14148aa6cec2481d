/*
 * Parses hex reply frames from the Bluetooth link and publishes them to shared state on
 * BluetoothLeManager and ObuManager. parseResponse reads the second byte as a status. On 00 it
 * strips the header, drops repeats after a retry, drops payloads whose length does not match,
 * checks a CRC8 on frames starting 0A, and then advances the command state machine. Other replies
 * disconnect, publish the raw frame, or report failure.
 */
package card.protocol;

import android.util.Log;

import etc.obu.service.CardInformation;
import etc.obu.service.ObuManager;

import obu.packet.MessageBuilder;

import codec.HexCodec;

import device.support.ByteUtil;
import device.support.FileLogger;

import app.bluetooth.BluetoothLeManager;

public class CardResponseParser {
	private boolean parsing = false;
	private String errorMessage = "";
	private static CardResponseParser instance;
	private static final String TAG = CardResponseParser.class.getSimpleName();
	/**
	 * Static, so it keeps the last accepted payload, which is compared against the reply that
	 * follows a retry.
	 */
	public static String lastPayload = "";
	public final String defaultKey = "010203040506";
	
	public String serialNumber = "";
	public String sessionId = "";
	public int statusCode = -1;
	
	public String uid = "";
	public String cardType = "";
	public String deviceSeq = "00000001";
	public String txSeq = "00000001";
	public String flags = "0000";
	public String expectedLength = "00000000";
	public String amount = "00000000";
	public CardInformation cardInfo = null;
	
	public String result = "";
	public String remark = "";
	
	public CardResponseParser() {
		 
	}

	/**
	 * Needs at least 4 hex chars, or 6 while BluetoothLeManager.isRunning, because the header is
	 * cut off with substring and a shorter string throws StringIndexOutOfBoundsException.
	 */
	public void parseResponse(String hex) throws Exception {
		Log.e(TAG,"实际数据---> "+hex);
		parsing = false;
		if(hex.substring(2,4).equals("00")){  //命令执行成功
			BluetoothLeManager.getInstance().apduReady = true;
			
			if(0x0 != BluetoothLeManager.retryCounter) { //第二次返回的数据是重复的, 进行丢弃
				BluetoothLeManager.retryCounter = 0x0;
				if (lastPayload.equals(hex.substring(BluetoothLeManager.isRunning ? 6 : 4))) { //提取的数据和上次负载的数据相同
					FileLogger.logError("test", "JL接口：和上次一重复数据丢弃:" + lastPayload);
					return;
				}
			}
			
			if(!BluetoothLeManager.isRunning) {
				lastPayload = hex.substring(4);//提取数据
			} else {
				lastPayload = hex.substring(6);//提取数据
			}
			
			ObuManager.responseData = lastPayload;
			
			if(0x0 != BluetoothLeManager.sendCounter) {   //发送时请求了多长数据
				// Example: sendCounter 3, not running, hex "0A00AABBCC" gives payload "AABBCC",
				// whose 6 chars / 2 = 3 bytes, so it passes. Either outcome clears the counter, so
				// the check covers one reply only.
				if(BluetoothLeManager.sendCounter != lastPayload.length()/2){
					BluetoothLeManager.sendCounter = 0;   //重置为0
					FileLogger.logError("test", "JL接口：不是需要的长度丢掉吧:" + lastPayload);
					return;
				}else{
					BluetoothLeManager.sendCounter = 0;
				}
			}
			
			if("0A".equals(hex.substring(0,2))) {   //校验CRC8
				// The CRC covers every char except the last two, which hold the received byte.
				// padHex makes the computed value two digits before the comparison.
				String src = hex.substring(0,hex.length()-2);
				new HexCodec();
				byte expectedCRC8 = (byte) HexCodec.crc8(MessageBuilder.crcPolynomial,src);
				String crc = padHex(String.valueOf(ByteUtil.toHex(expectedCRC8)),1);
				String actualCRC8 = crc;
				if(!actualCRC8.equals(hex.substring(hex.length()-2))) {
					FileLogger.logError("test", "CRC8校验后数据不正确");
					return;
				} else{
					FileLogger.logError("test", "CRC8校验后数据正确");
				}
			}
			//提取数据
			if(!BluetoothLeManager.isRunning) {
				ObuManager.responseData = hex.substring(4);
			} else {
				ObuManager.responseData = hex.substring(6);
			}
			Log.i("test", hex.substring(0,4) + " 接收成功");
			BluetoothLeManager.getInstance().runCommandStateMachine(1, 0x03);
		}else if("FFFFFFFFFFFF".equalsIgnoreCase(hex)){
			BluetoothLeManager.getInstance().disconnect();
		} else{
			// Status 02 only publishes the whole frame; neither the state machine nor apduReady is
			// touched.
			if(hex.substring(2,4).equals("02")){
				ObuManager.responseData = hex;
			}else{  //取到错误数据
				Log.i("test", "非"+hex.substring(0,2)+"00  操作失败");
				ObuManager.responseData = hex;
				BluetoothLeManager.getInstance().runCommandStateMachine(1, 0x08);
				BluetoothLeManager.getInstance().apduReady = true;
				errorMessage = "执行失败:"+hex;
				parsing = false;
			}
		}
	}

	
	/**
	 * Sets deviceSeq, txSeq, flags, expectedLength and amount to empty strings, not back to their
	 * zero-filled starting values; lastPayload and parsing are left as they are.
	 */
	public void reset() {
		errorMessage = "";
		serialNumber = "";
		cardType = "";
		uid = "";
		sessionId = "";
		statusCode = -1;
		deviceSeq = "";
		txSeq = "";
		flags = "";
		expectedLength = "";
		amount = "";
		cardInfo = null;
		result = "";
		remark = "";
	}
	
	public static CardResponseParser getInstance() {
		if (instance == null) {
			instance = new CardResponseParser();
		}
		return instance;
	}
	
	/**
	 * Left-pads with zeros to length*2 chars, so "B" with length 1 becomes "0B"; longer strings
	 * and null come back unchanged.
	 */
	private static String padHex(String hex,int length) {
		if (hex != null) {
			for (int i = 0; i < length*2; i++) {
				if (hex.length() < length*2) {
					hex = "0"+hex;
				} else {
					break;
				}
			}
		}
		return hex;
	}
}
