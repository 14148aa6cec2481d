/*
 * Runs a framed request/reply command protocol with a Bluetooth LE device over one GATT
 * characteristic, keeping all state in static fields. sendFrames cuts a request into frames of at
 * most 14 payload bytes and writes each one through writeChunk. Incoming bytes are pushed in by
 * feedRxBuffer, and receiveFrame pulls them out of a ring buffer and joins the frames back into
 * one payload. sendCommand lets one exchange run at a time through a busy flag and calls transact
 * to send and then receive. Most public wrappers build a payload whose first byte picks the
 * command, then check that the reply starts with that byte plus 0x10 and a zero status byte.
 * setGatt must be given a GATT connection before any command can be written.
 */
package com.lannovio.bluetooth.manage;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class BleCommandProtocol {
	/**
	 * Caps an assembled payload and sizes every scratch buffer. sendFrames rejects longer
	 * requests, and transact needs the request to be strictly shorter than this.
	 */
	private static int maxBufSize = 1140;
	/**
	 * A frame is at most 20 bytes: 5 bytes of header, length and checksum plus up to 15 payload
	 * bytes.
	 */
	private static int rxBufSize = 20;
	/**
	 * Payload bytes per outgoing frame, so each written frame is at most 19 bytes.
	 */
	private static int chunkSize = 14;
	private static BluetoothGatt gatt = null;
	private static int timeoutMs = 5000;
	/**
	 * Set by onWriteComplete and cleared by writeChunk just before each write, so it only reports
	 * the latest write.
	 */
	private static boolean writeDone = false;

	/**
	 * Filled by feedRxBuffer and drained by receiveFrame. It is emptied before each send and on
	 * setGatt, so bytes left over from an earlier exchange are dropped.
	 */
	private static RingBuffer rxBuffer = new RingBuffer();

	/**
	 * Sequence number stamped on outgoing frames, kept in 0..15. The final frame of a reply is
	 * checked against it.
	 */
	private static int seqNo = 0;
	/**
	 * Holds 0xFF while a reply is being received, then the second byte of the assembled payload.
	 * transact reports it with result code 65544.
	 */
	public static byte rxSeq = 0;

	private static volatile boolean busy = false;

	/**
	 * Synchronized so that the test and the set happen as one step across threads. busy is
	 * volatile, so the plain write that releases it is seen by other threads.
	 */
	private static synchronized boolean tryAcquireBusy() {
		if (busy) {
			return false;
		}
		busy = true;
		return true;
	}

	/**
	 * Besides the connection, this is the only place outside sendCommand that clears busy.
	 */
	public static void setGatt(BluetoothGatt bluetoothGatt) {
		gatt = bluetoothGatt;

		clearRxBuffer();
		busy = false;
	}

	/**
	 * Only element 0 is read. A value outside 1000..10000, such as 500, gives 2000 ms rather than
	 * the starting 5000 ms.
	 */
	public static void setTimeout(int[] timeoutMillis) {
		if ((timeoutMillis[0] >= 1000) && (timeoutMillis[0] <= 10000)) {
			timeoutMs = timeoutMillis[0];
		} else {
			timeoutMs = 2000;
		}
	}
	static String authKey = "5167ce3fc1242ebead55cf1048307026";

	/**
	 * A null key restores the built-in default instead of storing null, so authKey is never set to
	 * null here.
	 */
	public static void setAuthKey(String key) {
		if (key == null)
			authKey = "5167ce3fc1242ebead55cf1048307026";
		else
			authKey = key;
	}

	public static void clearRxBuffer() {
		rxBuffer.reset();
	}

	/**
	 * receiveFrame only polls the ring buffer, so every received byte has to come in through here,
	 * in order.
	 */
	public static void feedRxBuffer(byte[] data, int offset, int length) {
		rxBuffer.write(data, offset, length);
	}

	private static int rxAvailable() {
		return rxBuffer.getAvailable();
	}

	private static int readRxBuffer(byte[] data, int offset, int length) {
		return rxBuffer.read(data, offset, length);
	}

	/**
	 * XOR of bytes 1..length-1, leaving out the header byte 0. For example, {0x33, 0x01, 0x80,
	 * 0x01, 0xA0} with length 5 gives 0x01^0x80^0x01^0xA0 = 0x20.
	 */
	private static byte checksum(byte[] data, int length) {
		byte sum = 0;
		for (int i = 1; i < length; i++) {
			sum = (byte)(sum ^ data[i]);
		}
		return sum;
	}

	public static int receiveResponse(byte[] buf) {
		int ret;
		int timeout = timeoutMs;
		// Expects the reply to carry the sequence of the last request sent, or the value that
		// onNotify set.
		byte seq = (byte)seqNo;

		long tsStart = System.currentTimeMillis();

		// A -3 from a bad frame starts a new receiveFrame until the overall timeout runs out. A -2
		// ends at once, because receiveFrame has already waited out its own timeout.
		do {
			ret = receiveFrame(seq, buf);
			if ((ret > 0) || (ret == -2))
				return ret;
		} while (System.currentTimeMillis() - tsStart <= timeout);

		CardCommandFacade.obuData.setResult(65538, 0);
		ret = -2;

		return ret;
	}

	/**
	 * A frame is 0x33, sequence byte, count byte, payload length n, n payload bytes and then the
	 * checksum. The method joins consecutive frames into buf until the frame whose countdown is 0
	 * and returns the joined length, or -2 on timeout and -3 on any format error.
	 */
	public static int receiveFrame(byte seq, byte[] buf) {
		byte[] rxBuf = new byte[rxBufSize];
		int prevsn = 0;
		int sn;
		int n;
		// 0: append payload, 1: repeated packet, 2: packet lost
		int state = 0;
		int total = 0;
		boolean start = false;
		int timeout = timeoutMs;
		byte bChecksum;
		long tsStart = System.currentTimeMillis();

		rxSeq = (byte)0xFF;
		do
		{
			// Hunts for the 0x33 header (51) one byte at a time, dropping any other byte.
			if (readRxBuffer(rxBuf, 0, 1) > 0) {
				if (rxBuf[0] != 51) {
					if (System.currentTimeMillis() - tsStart > timeout) {
						CardCommandFacade.obuData.setResult(65538, 0);
						return -2;
					}
					continue;
				}
				do
				{
					// The 4 bytes after the header are the sequence, count and length bytes,
					// followed by either the first payload byte or the checksum when n is 0.
					if (rxAvailable() >= 4) {
						if (readRxBuffer(rxBuf, 1, 4) != 4) {
							CardCommandFacade.obuData.setResult(65548, 0);
							return -3;
						}

						n = rxBuf[3] & 0xFF;
						// With n at most 15, the whole frame of n+5 bytes fits in the 20-byte
						// rxBuf.
						if (n > rxBuf.length - 5) {
							CardCommandFacade.obuData.setResult(65548, 0);
							return -3;
						}
						do
						{
							if (rxAvailable() >= n) {
								break;
							}
							ByteUtils.sleepMillis(30);

							if (System.currentTimeMillis() - tsStart > timeout) {
								CardCommandFacade.obuData.setResult(65538, 0);
								return -2;
							}
						}
						while (true);
						break;
					} else {
						ByteUtils.sleepMillis(30);
					}

					if (System.currentTimeMillis() - tsStart > timeout) {
						CardCommandFacade.obuData.setResult(65538, 0);
						return -2;
					}
				}
				while (true);

				// Reads the other n bytes into indices 5..n+4, so the payload sits at 4..n+3 and
				// the checksum at n+4.
				if (readRxBuffer(rxBuf, 5, n) != n) {
					CardCommandFacade.obuData.setResult(65548, 0);
					return -3;
				}

				ByteUtils.logBleMessage("recv frame:" + ByteUtils.bytesToHexString(rxBuf, 0, n + 4));

				bChecksum = checksum(rxBuf, n + 4);
				if (rxBuf[(n + 4)] != bChecksum) {
					CardCommandFacade.obuData.setResult(65549, 0);
					ByteUtils.logBleMessage("receive checksum err:(" + bChecksum + "," + rxBuf[(n + 3)] + ")");
					return -3;
				}

				// Bit 7 marks the first frame of a message. The low 7 bits count the frames still
				// to come, down to 0 on the last.
				sn = rxBuf[2] & 0x7F;
				// A first-frame flag restarts assembly and throws away any partial payload.
				if ((rxBuf[2] & 0x80) == 128) {
					state = 0;
					prevsn = rxBuf[2] & 0x7F;
					start = true;
					total = 0;
				} else {
					// With prevsn 3, a frame with sn 3 is a repeat and is skipped, sn 2 is
					// appended, and sn 1 means a frame was lost. When prevsn is 0, the state from
					// the previous frame is kept.
					if (prevsn != 0) {
						if (prevsn == sn) {
							state = 1;
						} else if (prevsn == sn + 1) {
							state = 0;
						} else {
							state = 2;
						}
					}
					prevsn = sn;
				}

				if (state == 0) {
					if (total + n > maxBufSize) {
						CardCommandFacade.obuData.setResult(65548, 0);
						return -3;
					}
					System.arraycopy(rxBuf, 4, buf, total, n);
					total += n;
				}
				else if (state == 2) {
					ByteUtils.logBleMessage("lost packet!");
					CardCommandFacade.obuData.setResult(65548, 0);
					return -3;
				}

				// Once one frame is accepted, each further frame, repeats included, must arrive
				// within 1000 ms of the one before.
				timeout = 1000;
				tsStart = System.currentTimeMillis();

				// A 20-byte reply comes as count bytes 0x81 (n=14) and then 0x00 (n=6). The first
				// sets prevsn to 1 and total to 14. The second matches prevsn == sn+1, so total
				// becomes 20, and sn 0 ends the loop.
				if (sn == 0) {
					if (!start) {
						System.out.println("receive Package SN err");
						CardCommandFacade.obuData.setResult(65548, 0);
						return -3;
					}

					// A sequence byte with bit 0x10 set is accepted whatever the expected sequence
					// is.
					if (((rxBuf[1] & 0x10) != 16) && (seq != rxBuf[1])) {
						System.out.println("receive Package SN err");
						CardCommandFacade.obuData.setResult(65548, 0);
						return -3;
					}
					break;
				}
				continue;
			}
			else {
				ByteUtils.sleepMillis(100);
			}

			if (System.currentTimeMillis() - tsStart > timeout) {
				CardCommandFacade.obuData.setResult(65538, 0);
				return -2;
			}
		}
		while (true);

		// Taken from payload byte 1, which the wrappers read as the status byte.
		rxSeq = buf[1];
		ByteUtils.logBleMessage("recv data:" + ByteUtils.bytesToHexString(buf, 0, total));

		System.out.println("recvBleFrame: len = " + total);

		return total;
	}

	private static boolean sendFrames(byte[] data, int length) {
		boolean result = false;

		// Clears stale bytes before sending so that they can't be read as the reply.
		clearRxBuffer();

		if ((length == 0) || (length > maxBufSize)) {
			CardCommandFacade.obuData.setResult(65540, 0);
			return false;
		}

		// Rounds up: 30 bytes give 30/14 = 2 with a remainder, so 3 frames.
		int count = length / chunkSize;
		if (length % chunkSize != 0) {
			count++;
		}
		
		byte[] buf = null;
		int offset = 0;

		int i = 1;
		// Every request gets the next sequence, and 15 wraps to 0.
		seqNo += 1;
		if (seqNo > 15) {
			seqNo = 0;
		}
		do
		{
			int n = (length > chunkSize) ? chunkSize : length;
			
			buf = new byte[n + 5];

			buf[0] = 0x33;
			buf[1] = (byte)seqNo;
			// For 3 frames the count bytes are 0x82, 0x01 and 0x00. A request of up to 14 bytes is
			// a single frame with 0x80, which is both first and last.
			if (i == 1)
				buf[2] = (byte)((count - i & 0x7F) | 0x80);
			else {
				buf[2] = (byte)(count - i & 0x7F);
			}
			buf[3] = (byte)(n & 0xFF);
			System.arraycopy(data, offset, buf, 4, n);
			offset += n;
			length -= n;
		      buf[(n + 4)] = checksum(buf, n + 4);

			ByteUtils.logBleMessage("send frame:" + ByteUtils.bytesToHexString(buf, 0, buf.length));
			// Stops at the first failed write, so the frames after it are not sent.
			if (!writeChunk(buf)) {
				return false;
			}
			i++;
		}
		while (length > 0);

		result = true;

		return result;
	}

	public static void onWriteComplete()
	{
		writeDone = true;
	}

	/**
	 * Writes one raw buffer to the characteristic and waits briefly for onWriteComplete. It
	 * returns false only when data or gatt is null; once the write attempts are done, the result
	 * is true.
	 */
	private static boolean writeChunk(byte[] data) {
		boolean result = false;

		if (data == null) {
			return result;
		}

		if (gatt == null) {
			CardCommandFacade.obuData.setResult(65542, 0);
			ByteUtils.logBleMessage("Ble Disconnected");
			return result;
		}

		writeDone = false;

		// Standard Bluetooth base UUIDs carrying the 16-bit ids FF12 (service) and FF01
		// (characteristic).
		String GATT_OBD_SERVICE = "0000FF12-0000-1000-8000-00805F9B34FB";
		String GATT_CHAR = "0000FF01-0000-1000-8000-00805F9B34FB";
		UUID serviceUUID = UUID.fromString(GATT_OBD_SERVICE);
		UUID charUUID = UUID.fromString(GATT_CHAR);

		BluetoothGattService service = gatt.getService(serviceUUID);
		BluetoothGattCharacteristic chara = service.getCharacteristic(charUUID);

		chara.setValue(data);

		// At most two writes are made. The value set above is reused for the second one.
		int i = 0;
		do
		{
			gatt.writeCharacteristic(chara);
			ByteUtils.logBleMessage("send frame:" + ByteUtils.bytesToHexString(data, 0, data.length));
			int n = 0;
			// Polls every 15 ms. The check n++ > 10 first succeeds on the 12th pass, so each
			// attempt waits about 180 ms.
			do
			{
				ByteUtils.sleepMillis(15);
				if (writeDone) {
					break;
				}
				if (n++ > 10) {
					break;
				}
			}
			while (true);
			
			if (writeDone) {
				n++;
				ByteUtils.logBleMessage("wait " + n * 15 + "ms");
				result = true;
				break;
			}
			ByteUtils.logBleMessage("resend data");
			i++;
		}
		while (i < 2);

		result = true;

		return result;
	}

	/**
	 * Checks a frame the device sent unprompted: length 4 to 19, a 0x33 header, a length byte
	 * equal to length - 5 and a matching checksum. These failures return -1, -4 or -3. The frame
	 * is then written back, and when its count byte is 0 a reply is awaited.
	 */
	public static int onNotify(byte[] data) {
		int ret = -1;
		byte[] buf = new byte[maxBufSize];
		int length = data.length;
		if ((length >= rxBufSize) || (length < 4)) {
			return ret;
		}
		if (data[0] != 51) {
			return -4;
		}
		if (data[3] != (byte)(length - 5)) {
			return ret;
		}
		if (data[(length - 1)] != checksum(data, length - 1)) {
			return -3;
		}
		// Adopts the device's sequence, so receiveResponse expects it and the next sendFrames
		// counts on from it.
		seqNo = (data[1] & 0xF);
		writeChunk(data);
		// A count byte of 0 means a reply is awaited. It goes into a scratch buffer, and only its
		// sign is used.
		if ((data[2] == 0) &&
				(receiveResponse(buf) <= 0)) {
			return -2;
		}
		return 0;
	}

	/**
	 * Sends one request and copies the reply into response. It returns the reply length, or -1 or
	 * -2 on failure, and sets obuData result codes along the way.
	 */
	private static int transact(byte[] request, int requestLength, byte[] response) {
		int result = -1;
		// Needs requestLength below 1140, one less than sendFrames would allow, and within the
		// request array.
		if ((request.length < requestLength) || 
				(requestLength >= maxBufSize)) {
			CardCommandFacade.obuData.setResult(65540, 0);
			return result;
		}
		if (!sendFrames(request, requestLength)) {
			return result;
		}

		byte[] buf = new byte[maxBufSize];
		result = receiveResponse(buf);
		if (result <= 0) {
			return result;
		}
		// The reply must fit the caller's array, otherwise nothing is copied.
		if (response.length < result) {
			CardCommandFacade.obuData.setResult(65540, 0);
			return -1;
		}

		System.arraycopy(buf, 0, response, 0, result);
		CardCommandFacade.obuData.setResult(65544, rxSeq & 0xFF);
		return result;
	}

	/**
	 * Writes cmd plus a checksum byte as one unframed write. With at most 18 command bytes, the 19
	 * bytes written fit within one 20-byte frame.
	 */
	public static boolean sendAndAck(byte[] cmd, int length) {
		boolean result = false;
		if (length > 18) {
			return result;
		}
		byte[] temp = new byte[length + 1];
		byte[] rxBuf = new byte[maxBufSize];
		System.arraycopy(cmd, 0, temp, 0, length);
		// Like the frame checksum, it leaves out cmd[0].
		temp[(temp.length - 1)] = checksum(cmd, length);

		if (writeChunk(temp)) {
			if (receiveResponse(rxBuf) > 0) {
				CardCommandFacade.obuData.setResult(65544, rxSeq & 0xFF);
				result = true;
			}
		}

		return result;
	}

	/**
	 * When busy is held, it retries every 100 ms. The check i++ > 5 passes on the seventh failure,
	 * after six sleeps (about 600 ms), and then returns -10 with result 65551.
	 */
	public static int sendCommand(byte[] request, int requestLength, byte[] response) {
		int ret;
		int i = 0;
		while (!tryAcquireBusy()) {
			if (i++ > 5)
			{
				CardCommandFacade.obuData.setResult(65551, 0);
				ByteUtils.logBleMessage("doCommand:busy, wait 500ms");
				ret = -10;
				return ret;
			}
			ByteUtils.sleepMillis(100);
		}

		ret = transact(request, requestLength, response);
		// Released before returning, so a caller such as getPowerStatus can issue a second command
		// right away.
		busy = false;
		return ret;
	}

	/**
	 * Sends 0xA5 with a one-byte length and expects 0xB5 and status 0. It returns the whole
	 * 1140-byte reply buffer, not trimmed to the reply length.
	 */
	public static byte[] sendExtended(byte[] data, int length) {
		byte[] responseData = null;
		byte[] response = new byte[maxBufSize];
		byte[] request = new byte[maxBufSize];

		if ((length == 0) || (data == null)) {
			return null;
		}

		request[0] = -91;
		request[1] = (byte)length;
		System.arraycopy(data, 0, request, 2, length);

		if (sendCommand(request, length + 2, response) <= 0) {
			return null;
		}

		if ((response[0] != -75) || (response[1] != 0)) {
			return null;
		}

		responseData = response;

		return responseData;
	}

	/**
	 * Sends 0xAC with a little-endian 16-bit length and expects 0xBC. For example, length 300
	 * becomes 0x2C, 0x01.
	 */
	public static byte[] writeBlock(byte[] cmd, int length) {
		byte[] responseData = null;
		byte[] response = new byte[maxBufSize];
		byte[] request = new byte[maxBufSize];

		if ((length == 0) || (cmd == null)) {
			return null;
		}

		request[0] = -84;
		request[1] = (byte)(length & 0xFF);
		request[2] = (byte)(0xFF & length >> 8);
		System.arraycopy(cmd, 0, request, 3, length);

		if (sendCommand(request, length + 3, response) <= 0) {
			return null;
		}

		if ((response[0] != -68) || (response[1] != 0)) {
			return null;
		}

		responseData = response;

		return responseData;
	}

	/**
	 * Sends 0xAE and expects 0xBE. The callers below also check that byte 3 of the reply echoes
	 * their subcommand byte.
	 */
	public static byte[] sendRawCommand(byte[] data, int length) {
		byte[] result = null;
		byte[] response = new byte[maxBufSize];
		byte[] request = new byte[maxBufSize];

		if ((length == 0) || (data == null)) {
			return result;
		}

		request[0] = -82;
		request[1] = (byte)length;
		System.arraycopy(data, 0, request, 2, length);

		if (sendCommand(request, length + 2, response) <= 0) {
			return result;
		}

		if ((response[0] != -66) || (response[1] != 0)) {
			return result;
		}

		result = response;

		return result;
	}

	/**
	 * Sends the single byte 0xA2 and expects 0xB2 with status 0.
	 */
	public static byte[] getFirmwareVersion() {
		byte[] response = new byte[maxBufSize];
		byte[] command = new byte[1];
		byte[] result = null;
		command[0] = -94;
		if (sendCommand(command, 1, response) <= 0) {
			return result;
		}
		if ((response[0] != -78) || (response[1] != 0)) {
			return result;
		}
		result = response;
		return result;
	}

	/**
	 * Sends 0xA9 0x00 and expects 0xB9 with status 0.
	 */
	public static byte[] getStatus() {
		byte[] response = new byte[maxBufSize];
		byte[] command = new byte[2];
		byte[] result = null;
		command[0] = -87;
		command[1] = 0;
		if (sendCommand(command, 2, response) <= 0) {
			return result;
		}
		if ((response[0] != -71) || (response[1] != 0)) {
			return result;
		}
		result = response;
		return result;
	}

	/**
	 * Sends 0xAA, a 0/1 type byte, the data length as 16-bit little-endian and then the data. It
	 * expects 0xBA and returns reply bytes from offset 5 as hex.
	 */
	public static String sendConfigString(boolean type, byte[] data) {
		byte[] response = new byte[maxBufSize];
		byte[] command = new byte[maxBufSize];
		String result = null;
		int n = 0;

		command[0] = -86;
		if (type)
			command[1] = 1;
		else {
			command[1] = 0;
		}
		command[2] = (byte)(data.length & 0xFF);
		command[3] = (byte)(0xFF & data.length >> 8);
		System.arraycopy(data, 0, command, 4, data.length);

		if (sendCommand(command, data.length + 4, response) <= 0) {
			return result;
		}
		
		if ((response[0] != -70) || (response[1] != 0)) {
			return result;
		}
		// Because n starts at 0, this just loads the little-endian length from bytes 3 and 4. For
		// example, 0x10, 0x00 gives 16, which is 32 hex characters.
		if (((0xFF & response[3]) | 0xFF00 & response[4] << 8) != n) {
			n = ((0xFF & response[3]) | 0xFF00 & response[4] << 8);
		}

		// A zero length or one past the 1135 bytes after offset 5 gives null.
		if ((n == 0) || (n > response.length - 5))
			return result;
		result = ByteUtils.bytesToHexString(response, 5, n);

		return result;
	}

	/**
	 * Sends 0xAB 0x02 0x00 0xC0 and the type byte, and expects 0xBB with status 0.
	 */
	public static String readStringParam(int type) {
		byte[] response = new byte[maxBufSize];
		String result = null;
		byte[] cmd = new byte[8];
		int n;
		cmd[0] = -85;
		cmd[1] = 2;
		cmd[2] = 0;
		cmd[3] = -64;
		cmd[4] = (byte)type;
		if (sendCommand(cmd, 5, response) <= 0) {
			return result;
		}
		if ((response[0] != -69) || (response[1] != 0)) {
			return result;
		}
		// Length from bytes 2 and 3 minus one. For example, 0x05, 0x00 gives n = 4 and the hex of
		// bytes 5..8.
		n = ((0xFF & response[2]) | 0xFF00 & response[3] << 8) - 1;
		if ((n <= 0) || (n > response.length - 5))
			return result;
		result = ByteUtils.bytesToHexString(response, 5, n);
		return result;
	}

	/**
	 * Sends 0xA1, a packed flag byte and a 16-bit little-endian length with the command. It
	 * expects 0xB1 and parses the reply as sendConfigString does.
	 */
	public static String sendTextCommand(byte type, boolean duplicate, byte[] command) {
		byte[] rxBuf = new byte[maxBufSize];
		byte[] txBuf = new byte[maxBufSize];
		// Type goes in the high nibble and duplicate in bit 0. Type 2 with duplicate true gives
		// 0x21.
		byte cmd = (byte)((duplicate ? 1 : 0) | type << 4);
		int n = 0;
		String result = null;
		txBuf[0] = -95;
		txBuf[1] = cmd;
		txBuf[2] = (byte)(command.length & 0xFF);
		txBuf[3] = (byte)(0xFF & command.length >> 8);
		System.arraycopy(command, 0, txBuf, 4, command.length);
		if (sendCommand(txBuf, command.length + 4, rxBuf) <= 0) {
			return result;
		}
		if (rxBuf[0] != -79) {
			return result;
		}
		if (rxBuf[1] != 0) {
			return result;
		}
		if (((0xFF & rxBuf[3]) | 0xFF00 & rxBuf[4] << 8) != n) {
			n = ((0xFF & rxBuf[3]) | 0xFF00 & rxBuf[4] << 8);
		}
		if ((n == 0) || (n > rxBuf.length - 5))
			return result;
		result = ByteUtils.bytesToHexString(rxBuf, 5, n);
		return result;
	}

	/**
	 * Same layout as sendTextCommand, with 0xA3/0xB3 and a flag byte that is only 0 or 1.
	 */
	public static String sendCommandText(boolean duplicate, byte[] command) {
		byte[] rxBuf = new byte[maxBufSize];
		byte[] txBuf = new byte[maxBufSize];

		int n = 0;
		String result = null;
		txBuf[0] = -93;
		txBuf[1] = (byte)(duplicate ? 1 : 0);
		txBuf[2] = (byte)(command.length & 0xFF);
		txBuf[3] = (byte)(0xFF & command.length >> 8);
		System.arraycopy(command, 0, txBuf, 4, command.length);
		if (sendCommand(txBuf, command.length + 4, rxBuf) <= 0) {
			return result;
		}
		if (rxBuf[0] != -77) {
			return result;
		}
		if (rxBuf[1] != 0) {
			return result;
		}
		if (((0xFF & rxBuf[3]) | 0xFF00 & rxBuf[4] << 8) != n) {
			n = ((0xFF & rxBuf[3]) | 0xFF00 & rxBuf[4] << 8);
		}
		if ((n == 0) || (n > rxBuf.length - 5))
			return result;
		result = ByteUtils.bytesToHexString(rxBuf, 5, n);
		return result;
	}

	/**
	 * Same layout again, with 0xA4/0xB4.
	 */
	public static String sendQueryText(boolean duplicate, byte[] command) {
		byte[] rxBuf = new byte[maxBufSize];
		byte[] txBuf = new byte[maxBufSize];
		int n = 0;
		String result = null;
		txBuf[0] = -92;
		txBuf[1] = (byte)(duplicate ? 1 : 0);
		txBuf[2] = (byte)(command.length & 0xFF);
		txBuf[3] = (byte)(0xFF & command.length >> 8);
		System.arraycopy(command, 0, txBuf, 4, command.length);
		if (sendCommand(txBuf, command.length + 4, rxBuf) <= 0) {
			return result;
		}
		if (rxBuf[0] != -76) {
			return result;
		}
		if (rxBuf[1] != 0) {
			return result;
		}
		if (((0xFF & rxBuf[3]) | 0xFF00 & rxBuf[4] << 8) != n) {
			n = ((0xFF & rxBuf[3]) | 0xFF00 & rxBuf[4] << 8);
		}
		if ((n == 0) || (n > rxBuf.length - 5))
			return result;
		result = ByteUtils.bytesToHexString(rxBuf, 5, n);
		return result;
	}

	/**
	 * Sends 0xA6 with a 16-bit little-endian length and expects 0xB6. data must hold at least
	 * totalLength bytes.
	 */
	public static byte[] writeData(int totalLength, byte[] data) {
		byte[] responseData = new byte[maxBufSize];
		byte[] result = null;
		byte[] dataBuf = new byte[maxBufSize];

		dataBuf[0] = -90;
		dataBuf[1] = (byte)(totalLength & 0xFF);
		dataBuf[2] = (byte)(0xFF & totalLength >> 8);
		System.arraycopy(data, 0, dataBuf, 3, totalLength);

		if (sendCommand(dataBuf, totalLength + 3, responseData) <= 0) {
			return result;
		}

		if ((responseData[0] != -74) || (responseData[1] != 0)) {
			return result;
		}

		result = responseData;
		return result;
	}

	/**
	 * Returns 2 bytes as hex when the reply echoes 0xC1 at byte 3.
	 */
	public static String getSerialNumber() {
		String result = null;
		byte[] data = sendRawCommand(new byte[] { -63 }, 1);
		if (data == null) {
			return result;
		}
		if (data[3] != -63) {
			return result;
		}
		result = ByteUtils.bytesToHexString(data, 4, 2);
		return result;
	}

	/**
	 * Uses the same 0xA7/0xB7 codes as sendConfigBytes, but with a two-byte length.
	 */
	public static byte[] writeConfigBlock(int length, byte[] data) {
		byte[] responseData = new byte[maxBufSize];
		byte[] result = null;
		byte[] dataBuf = new byte[maxBufSize];

		dataBuf[0] = -89;
		dataBuf[1] = (byte)(length & 0xFF);
		dataBuf[2] = (byte)(0xFF & length >> 8);
		System.arraycopy(data, 0, dataBuf, 3, length);
		if (sendCommand(dataBuf, length + 3, responseData) <= 0) {
			return result;
		}
		if ((responseData[0] != -73) || (responseData[1] != 0)) {
			return result;
		}
		result = responseData;

		return result;
	}

	public static byte[] getConfig()
	{
		byte[] response = new byte[maxBufSize];
		byte[] dataBuf = new byte[1];
		byte[] result = null;
		dataBuf[0] = -88;
		if (sendCommand(dataBuf, 1, response) <= 0) {
			return result;
		}
		if ((response[0] != -72) || (response[1] != 0)) {
			return result;
		}
		result = response;
		return result;
	}

	/**
	 * Sends 0xAF with a 16-bit little-endian length. It returns the unsigned status byte 1 of a
	 * 0xBF reply, or -1. uploadFirmware treats 0 as success.
	 */
	private static int sendIntCommand(int length, byte[] data) {
		int ret = -1;
		byte[] response = new byte[maxBufSize];
		byte[] request = new byte[maxBufSize];
		request[0] = -81;
		request[1] = (byte)(length & 0xFF);
		request[2] = (byte)(0xFF & length >> 8);
		System.arraycopy(data, 0, request, 3, length);

		if (sendCommand(request, length + 3, response) <= 0) {
			return ret;
		}
		if (response[0] != -65)
			return ret;
		ret = response[1] & 0xFF;
		return ret;
	}

	/**
	 * Sends 0xC0, the id, the index and the value as 4 little-endian bytes. For example,
	 * 0x01020304 goes out as 04 03 02 01.
	 */
	public static boolean setParam(byte para_Id, byte index, int value) {
		byte[] cmd = {-64, para_Id, index, (byte)(value & 0xFF),
				(byte)(0xFF & value >> 8), (byte)(0xFF & value >> 16),
				(byte)(0xFF & value >> 24)};
		byte[] data = writeBlock(cmd, 7);
		return data != null;
	}

	/**
	 * Returns reply byte 5 sign-extended, so 0x80 and above come back negative. -1 means the
	 * request failed.
	 */
	public static int getParam(byte para_Id) {
		byte[] cmd = {-63, para_Id};
		byte[] dataBuf = writeBlock(cmd, 2);
		if (dataBuf == null) {
			return -1;
		}
		return dataBuf[5];
	}

	/**
	 * Only the first byte, 0xC2, is sent.
	 */
	public static int getState() {
		byte[] cmd = new byte[2];
		cmd[0] = -62;
		byte[] dataBuf = writeBlock(cmd, 1);
		if (dataBuf == null) {
			return -1;
		}
		return dataBuf[5];
	}

	/**
	 * Length from bytes 2 and 3 minus one, read as hex from offset 5, as readStringParam does.
	 */
	public static String getModelName() {
		String result = null;
		byte[] cmd = {-61};
		byte[] dataBuf = writeBlock(cmd, 1);
		if (dataBuf != null) {
			int dataLength = (0xFF & dataBuf[2] | 0xFF00 & dataBuf[3] << 8);
			if ((dataLength != 0) && (dataLength - 1 <= dataBuf.length - 5)) {
				dataLength--;
				result = ByteUtils.bytesToHexString(dataBuf, 5, dataLength);
			}
		}
		return result;
	}

	/**
	 * The request goes out as A5 02 C5 opt.
	 */
	public static boolean setOption(byte opt)
	{
		boolean result = false;
		byte[] cmd = new byte[3];
		cmd[0] = -59;
		cmd[1] = opt;
		byte[] data = sendExtended(cmd, 2);
		if (data != null) {
			result = true;
		}
		return result;
	}

	/**
	 * Name bytes use the platform default charset. Only a reply whose byte 2 is at least 17 yields
	 * its 16 bytes from offset 4 as hex.
	 */
	public static String setName(String name) {
		int cmdLength = name.getBytes().length + 1;
		String result = null;
		byte[] cmd = new byte[cmdLength];
		cmd[0] = -58;
		System.arraycopy(name.getBytes(), 0, cmd, 1, cmdLength - 1);
		byte[] data = sendExtended(cmd, cmdLength);
		if ((data != null) && 
				(data[2] >= 17)) {
			result = ByteUtils.bytesToHexString(data, 4, 16);
		}

		return result;
	}

	/**
	 * Sends A5 01 C7. A 0xB5 reply gives 1 unless its status is nonzero and a firmware-version
	 * query also fails, in which case it gives 0. Any other failure gives -1.
	 */
	public static int getPowerStatus() {
		int result = -1;
		byte[] buf = new byte[3];
		byte[] rxBuf = new byte[maxBufSize];
		buf[0] = -91;
		buf[1] = 1;
		buf[2] = -57;
		if (sendCommand(buf, 3, rxBuf) <= 0) {
			return result;
		}
		if (rxBuf[0] != -75) {
			return result;
		}
		if ((rxBuf[1] != 0) && (getFirmwareVersion() == null)) {
			result = 0;
		}
		else {
			result = 1;
		}
		return result;
	}

	/**
	 * Sends A5 02 C8 linkInfo and returns the full reply buffer.
	 */
	public static byte[] getLinkInfo(byte linkInfo) {
		byte[] buf = new byte[4];
		byte[] rxBuf = new byte[maxBufSize];
		buf[0] = -91;
		buf[1] = 2;
		buf[2] = -56;
		buf[3] = linkInfo;
		if (sendCommand(buf, 4, rxBuf) <= 0) {
			return null;
		}
		if ((rxBuf[0] != -75) || (rxBuf[1] != 0)) {
			return null;
		}
		return rxBuf;
	}

	/**
	 * The command holds pin.length() + 1 bytes, and the converted pin bytes are copied after the
	 * 0xC8 byte.
	 */
	public static boolean setPin(String pin) {
		int cmdLength = pin.length() + 1;
		byte[] cmd = new byte[cmdLength];
		cmd[0] = -56;
		byte[] pinBytes = ByteUtils.gbkStringToBytes(pin);
		System.arraycopy(pinBytes, 0, cmd, 1, pinBytes.length);
		byte[] data = sendRawCommand(cmd, cmdLength);
		return data != null;
	}

	/**
	 * Reads a 16-byte field from offset 4 when the reply echoes 0xC0.
	 */
	public static String getDeviceId() {
		String result = null;
		byte[] data = sendRawCommand(new byte[] { -64 }, 1);
		if (data == null) {
			return result;
		}
		if (data[3] != -64) {
			return result;
		}
		result = ByteUtils.readGbkString(data, 4, 16);
		return result;
	}

	public static String getMacAddress() {
		String result = null;
		byte[] mac = sendRawCommand(new byte[] { -58 }, 1);
		if (mac == null) {
			return null;
		}
		if (mac[3] != -58) {
			return null;
		}
		String temp = ByteUtils.bytesToHexString(mac, 4, 6);
		// Relies on two hex characters per byte. For example, "A1B2C3D4E5F6" becomes
		// "A1:B2:C3:D4:E5:F6".
		result = new StringBuilder(String.valueOf(temp.substring(0, 2))).append(":").append(temp.substring(2, 4)).append(":").append(temp.substring(4, 6)).append(":").append(temp.substring(6, 8)).append(":").append(temp.substring(8, 10)).append(":").append(temp.substring(10)).toString();
		return result;
	}

	/**
	 * mac must hold at least 6 bytes.
	 */
	public static boolean setMacAddress(byte[] mac) {
		byte[] cmd = new byte[7];
		cmd[0] = -57;
		System.arraycopy(mac, 0, cmd, 1, 6);
		byte[] data = sendRawCommand(cmd, 7);
		return data != null;
	}

	/**
	 * Reads up to 100 bytes from offset 4 when the reply echoes 0xCC.
	 */
	public static String getDescription() {
		String result = null;
		byte[] data = sendRawCommand(new byte[] { -52 }, 1);
		if (data == null) {
			return null;
		}
		if (data[3] != -52) {
			return null;
		}
		result = ByteUtils.readGbkString(data, 4, 100);
		return result;
	}

	/**
	 * Returns reply byte 4. A failure also returns 0, which looks the same as a status of 0.
	 */
	public static byte getStatusByte()
	{
		byte result = 0;
		byte[] data = sendRawCommand(new byte[] { -62 }, 1);
		if (data == null) {
			return result;
		}
		if (data[3] != -62) {
			return result;
		}
		result = data[4];
		return result;
	}
	
	/**
	 * Any 0xBE reply with status 0 counts as a response.
	 */
	public static boolean ping() {
		byte[] cmd = new byte[] { -60 };
		byte[] data = sendRawCommand(cmd, 1);
		return data != null;
	}

	/**
	 * Sends AE 01 CB directly. Any positive reply length is success, and the reply content is not
	 * checked.
	 */
	public static boolean setAlarm() {
		byte[] response = new byte[maxBufSize];
		byte[] cmd = new byte[3];
		cmd[0] = -82;
		cmd[1] = 1;
		cmd[2] = -53;
		if (sendCommand(cmd, 3, response) <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Same as setAlarm with subcommand 0xC3.
	 */
	public static boolean isReady()
	{
		byte[] response = new byte[maxBufSize];
		byte[] cmd = new byte[3];
		cmd[0] = -82;
		cmd[1] = 1;
		cmd[2] = -61;
		if (sendCommand(cmd, 3, response) <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Same as setAlarm with subcommand 0xC5.
	 */
	public static boolean isLocked() {
		byte[] response = new byte[maxBufSize];
		byte[] cmd = new byte[3];
		cmd[0] = -82;
		cmd[1] = 1;
		cmd[2] = -59;
		if (sendCommand(cmd, 3, response) <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Packs two nibbles into each byte: granularity 3 and unit 5 give 0x35. Only 3 of the 4 array
	 * bytes are sent.
	 */
	public static boolean setPairing(byte granularity, byte unit, byte fallback,byte trip) {
		byte[] cmd = new byte[4];
		cmd[0] = -55;
		
		cmd[1] = (byte)(granularity << 4 & 0xF0 | unit & 0xF);
		cmd[2] = (byte)(fallback << 4 & 0xF0 | trip & 0xF);
		
		byte[] data = sendRawCommand(cmd, 3);
		return data != null;
	}

	/**
	 * Only the low 2 bits of mode are kept.
	 */
	public static boolean setMode(byte mode) {
		byte[] cmd = new byte[3];
		cmd[0] = -54;
		cmd[1] = (byte)(mode & 0x3);

		byte[] data = sendRawCommand(cmd, 2);
		return data != null;
	}

	// flags go into the top 4 bits of the first word, word1 fills the lower 28 bits
	public static int sendConfigFrame(int word4, int flags, int word1, int word2, int word3) {
		// The 17 bytes sent are 0xC0, then word1 with flags, word2, word3 and word4, each
		// little-endian. word4 goes last even though it is the first argument. Flags 2 with word1
		// 0x123456 give 0x20123456.
		byte[] buf = new byte[20];
		buf[0] = -64;
		byte[] coor = ByteUtils.intToLeBytes(0xFFFFFFF & word1 | flags << 28);
		System.arraycopy(coor, 0, buf, 1, 4);
		coor = ByteUtils.intToLeBytes(word2);
		System.arraycopy(coor, 0, buf, 5, 4);
		coor = ByteUtils.intToLeBytes(word3);
		System.arraycopy(coor, 0, buf, 9, 4);
		coor = ByteUtils.intToLeBytes(word4);
		System.arraycopy(coor, 0, buf, 13, 4);
		return sendIntCommand(17, buf);
	}

	/**
	 * Same layout as sendConfigFrame, with leading byte 0xC2.
	 */
	public static int sendQueryFrame(int word4, int flags, int word1, int word2, int word3)
	{
		byte[] buf = new byte[20];
		buf[0] = -62;
		byte[] coor = ByteUtils.intToLeBytes(0xFFFFFFF & word1 | flags << 28);
		System.arraycopy(coor, 0, buf, 1, 4);
		coor = ByteUtils.intToLeBytes(word2);
		System.arraycopy(coor, 0, buf, 5, 4);
		coor = ByteUtils.intToLeBytes(word3);
		System.arraycopy(coor, 0, buf, 9, 4);
		coor = ByteUtils.intToLeBytes(word4);
		System.arraycopy(coor, 0, buf, 13, 4);
		return sendIntCommand(17, buf);
	}

	/**
	 * Sends content in packets of 0xC1, a little-endian packet id and up to chunkSize bytes; the
	 * parameter, not the field, sets the size. It returns 0 when all are acknowledged, 0 for empty
	 * content, -1 for null, or the first failing status.
	 */
	public static int uploadFirmware(byte[] content, int chunkSize)
	{
		int ret = -1;
		if (content == null)
			return ret;
		// Three header bytes leave 517 bytes, so chunkSize must be from 1 to 517.
		byte[] data = new byte[520];
		int pktId = 0;
		int offset = 0;
		int remain = content.length;
		ret = 0;
		do
		{
			if (remain <= 0) {
				break;
			}
			data[0] = -63;
			data[1] = (byte)(pktId & 0xFF);
			data[2] = (byte)(0xFF & pktId >> 8);
			pktId++;
			int pktSize;
			if (remain > chunkSize) {
				pktSize = chunkSize;
			} else {
				pktSize = remain;
			}
			System.arraycopy(content, offset, data, 3, pktSize);

			// Each packet is tried twice at most. The packet id was already advanced, so the retry
			// resends the same id.
			for (int i = 0; i < 2; i++) {
				ret = sendIntCommand(pktSize + 3, data);
				if (ret == 0) {
					break;
				}
				ByteUtils.logBleMessage("doUpdate: resend");
			}
			if (ret != 0) {
				break;
			}
			remain -= pktSize;
			offset += pktSize;
		}
		while (true);
		return ret;
	}

	public static String getHardwareId() {
		String result = null;
		byte[] data = sendRawCommand(new byte[] { -63 }, 1);
		if (data == null) {
			return result;
		}
		if (data[3] != -63) {
			return result;
		}
		result = ByteUtils.readGbkString(data, 4, 16);
		return result;
	}

	/**
	 * Sends 0xA7 with a one-byte length and returns true on a 0xB7 reply with status 0.
	 */
	public static boolean sendConfigBytes(byte[] data, int length) {
		boolean result = false;
		byte[] response = new byte[maxBufSize];
		byte[] cmd = new byte[maxBufSize];

		if ((length == 0) || (data == null)) {
			return result;
		}

		cmd[0] = -89;
		cmd[1] = (byte)length;
		System.arraycopy(data, 0, cmd, 2, length);

		if (sendCommand(cmd, length + 2, response) <= 0) {
			return result;
		}

		if ((response[0] != -73) || (response[1] != 0)) {
			return result;
		}

		result = true;

		return result;
	}
}
