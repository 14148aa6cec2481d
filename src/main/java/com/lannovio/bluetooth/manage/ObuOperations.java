/*
 * Declares what an OBU backend offers: connection control and status, a raw frame exchange, and
 * identity queries. It also covers password, configuration, card and record calls. Most of these
 * return an int, and several fill lists or arrays supplied by the caller.
 */
package com.lannovio.bluetooth.manage;

import etc.obu.data.ApplicationRecord;
import etc.obu.data.CreditInfo;
import etc.obu.data.CardInformation;
import etc.obu.data.CardOwner;
import etc.obu.data.TransactionRecord;

import java.util.List;

public interface ObuOperations {
	public void connect();

	public void disconnect();

	/**
	 * Takes a reply flag, a command byte, a message buffer with an explicit length and a response
	 * buffer to fill, and returns an int.
	 */
	public int transmitFrame(boolean replyExpected, byte commandValue,
			byte[] messageBuffer, int messageLength, byte[] responseBuffer);

	public boolean isReady();

	public boolean isConnected();

	public String getMacAddress();

	public String getSerialNumber();

	public String getCardNumber();

	public String getPlateNumber();

	public boolean checkTimestamp(long timestamp);

	public int applyConfig(String password, CardOwner cardOwner);

	public int applyAcl(String vehicleId, CreditInfo btDevice);

	/**
	 * Results are written into the caller's array instead of being returned.
	 */
	public void readCounters(int[] result);

	public String getVersion();

	public boolean checkPassword(String password);

	public int loadRecords(String vehiclePlate, int numRecords,
			List<TransactionRecord> txRecords);

	public int updateCardInfo(CardInformation cardInfo);

	public int handleRequest(CardData voucher);

	public int readRecordList(int numRecords,
			List<ApplicationRecord> extRecords);

	public int runOperation(int accountType, String item, String vehicleId,
			String vehicleProperty, String quantity, CreditInfo btDevice);
}
