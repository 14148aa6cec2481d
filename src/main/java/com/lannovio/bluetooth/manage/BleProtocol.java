/*
 * Runs a framed request/response protocol over a BLE GATT connection, with all state held in
 * static fields shared by every caller. Incoming notification chunks go to processReceived, which
 * uses receiveFrame to rebuild a frame with an 8-byte header, then answers init and auth requests
 * or forwards data payloads to BleCommandClient. Outgoing protobuf messages go through sendFrame,
 * which adds the header and splits the frame into 20-byte writes through sendPacket. The single
 * s_data header is overwritten by every received frame, so replies reuse the received kind,
 * channel and count bytes with a new command id. setGatt must be called before sending and resets
 * the handshake flags.
 */
package com.lannovio.bluetooth.manage;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.BleProto.androidData;
import proto.BleProto.auth_req;
import proto.BleProto.auth_rsp;
import proto.BleProto.basePush;
import proto.BleProto.dataPush;
import proto.BleProto.dataType;
import proto.BleProto.ini_res;
import proto.BleProto.ini_rsp;
import proto.BleProto.result;

import java.util.Date;
import java.util.UUID;

public class BleProtocol {
	private static int PROTO_TIMEOUT = 200;
	static BluetoothGatt g_Gatt = null;
	private static boolean AuthSucc = false;
	private static boolean InitSucc = false;
	private static boolean DataRecv = false;
	public static boolean DataGotoOBU = false;
	private static byte[] s_recvBuf = new byte[512];
	private static int s_recvLen = 0;
	private static byte[] s_sendBuf = new byte[512];
	private static int s_sendLen = 0;
	private static long s_sendTime = 0;
	/**
	 * Header of the last received frame, reused as the template for outgoing frames; amount is the
	 * total frame length, limit is the command id, and count holds the last two header bytes.
	 */
	private static DeviceStatus s_data = new DeviceStatus();
	private static long s_InitTime = 0;
	private static boolean s_recvAck = false;

	/**
	 * Also drops any partly received frame; DataGotoOBU and s_data keep their old values.
	 */
	public static void setGatt(BluetoothGatt gatt) {
		g_Gatt = gatt;
		AuthSucc = false;
		InitSucc = false;
		DataRecv = false;
		s_recvLen = 0;
	}

	public static boolean isAuthDone() {
		return AuthSucc;
	}

	public static boolean isInitDone() {
		return InitSucc;
	}

	public static boolean isDataReceived() {
		return DataRecv;
	}

	public static void clearDataReceived() {
		DataRecv = false;
	}

	/**
	 * True only while init has succeeded and more than 1000 ms have passed since the init reply
	 * went out; before init it is always false.
	 */
	public static boolean isInitTimeout() {
		long ts = System.currentTimeMillis();
		if (InitSucc && ts - s_InitTime > 1000)
			return true;

		return false;
	}

	/**
	 * Gathers chunks in s_recvBuf until the length in bytes 2-3 is reached, then returns the bytes
	 * after the 8-byte header. It returns null while the frame is incomplete or when the frame is
	 * rejected. For example, a 30-byte frame arriving as 20 and then 10 bytes returns null, then a
	 * 22-byte payload.
	 */
	public static byte[] receiveFrame(byte[] buf)
	{
		byte[] pkg = null;
		DeviceStatus header = s_data;
		// Before authentication, a new frame must begin with byte -2 and stray chunks are dropped;
		// continuations of a frame already started are accepted.
		if (!AuthSucc && buf[0] != -2 && s_recvLen == 0)
			return null;

		// Discards everything collected so far when the next chunk would reach MAX_BUFFER_SIZE,
		// which is also the size of s_recvBuf.
		if (s_recvLen + buf.length >= ErrorCodes.MAX_BUFFER_SIZE) {
			ByteUtils.logBleMessage("overflow:(" + s_recvLen + "," + buf.length + ")");
			s_recvLen = 0;
			return null;
		}

		System.arraycopy(buf, 0, s_recvBuf, s_recvLen, buf.length);
		s_recvLen += buf.length;
		// The header is decoded only once all eight header bytes are present.
		if (s_recvLen < 8)
			return null;

		header.kind = s_recvBuf[0];
		header.channel = s_recvBuf[1];
		// Big-endian 16-bit values; masking stops negative bytes from sign-extending.
		header.amount = (s_recvBuf[2] << 8) & 0xff00 | (s_recvBuf[3] & 0xff);
		header.limit = (s_recvBuf[4] << 8) & 0xff00 | (s_recvBuf[5] & 0xff);
		header.count = (s_recvBuf[6] << 8) & 0xff00 | (s_recvBuf[7] & 0xff);

		if (header.amount < 8) {
			ByteUtils.logBleMessage("bad frame length:" + header.amount);
			s_recvLen = 0;
			return null;
		}

		if (s_recvLen >= header.amount) {
			int len = header.amount - 8;
			pkg = new byte[len];
			System.arraycopy(s_recvBuf, 8, pkg, 0, len);
			ByteUtils.logBleMessage("recvProtoFrame:"
					+ ByteUtils.bytesToHexString(s_recvBuf, 0, header.amount));
			// Any bytes received beyond the declared length are discarded along with the buffer.
			s_recvLen = 0;
			// Complete frames whose first byte is not -2 are consumed but yield no payload.
			if (header.kind != -2) {
				pkg = null;
			}
		}

		return pkg;
	}

	/**
	 * Wraps the bytes in a dataPush message of type 0 and sends it as command 30001 with count 0;
	 * kind and channel stay as last received.
	 */
	public static boolean sendData(byte[] data) {
		dataPush.Builder dataBuilder = dataPush.newBuilder();
		basePush.Builder eynBuilder = basePush.newBuilder();
		dataBuilder.setBasePush(eynBuilder);
		ByteString bytes = ByteString.copyFrom(data);
		dataBuilder.setData(bytes);
		dataType tagValue = dataType.valueOf(0);
		dataBuilder.setType(tagValue);

		byte[] toSend = dataBuilder.build().toByteArray();
		s_data.limit = 30001;
		s_data.count = 0;
		return sendFrame(toSend);
	}

	/**
	 * Builds the 8-byte header from s_data, with amount set to header plus payload, then writes
	 * the frame in 20-byte chunks. Returns false for null input or when any chunk fails, and in
	 * that case later chunks are not sent.
	 */
	public static boolean sendFrame(byte[] buf)
	{
		if (buf != null) {
			s_sendLen = buf.length;
			if (s_sendBuf.length < s_sendLen)
				s_sendBuf = new byte[s_sendLen];
			System.arraycopy(buf, 0, s_sendBuf, 0, s_sendLen);

			DeviceStatus header = s_data;
			header.amount = 8 + buf.length;

			byte[] pkg = new byte[header.amount];
			pkg[0] = header.kind;
			pkg[1] = header.channel;
			pkg[2] = (byte) ((header.amount >> 8) & 0xff);
			pkg[3] = (byte) (header.amount & 0xff);
			pkg[4] = (byte) ((header.limit >> 8) & 0xff);
			pkg[5] = (byte) (header.limit & 0xff);
			pkg[6] = (byte) ((header.count >> 8) & 0xff);
			pkg[7] = (byte) (header.count & 0xff);
			System.arraycopy(buf, 0, pkg, 8, buf.length);

			// frames go out in BLE packets of at most 20 bytes
			int cnt = header.amount / 20;
			if (header.amount % 20 != 0)
				cnt++;

			System.out.println("pgk_len = " + header.amount);
			System.out.println("pgknum = " + cnt);
			
			s_sendTime = new Date().getTime();
			int offset = 0;
			int pkgLen = header.amount;
			// Here cnt is reused as the size of each chunk; a 45-byte payload makes a 53-byte
			// frame, which goes out as 20, 20 and 13 bytes.
			do {
				if (pkgLen >= 20)
					cnt = 20;
				else
					cnt = pkgLen;

				byte[] toSend = new byte[cnt];
				System.arraycopy(pkg, offset, toSend, 0, cnt);

				offset += cnt;
				pkgLen -= cnt;
				if (sendPacket(toSend, header.limit) != true)
					return false;
			} while (pkgLen > 0);
			return true;
		}

		return false;
	}

	/**
	 * Dispatches a completed frame on its command id. 10003 and 10001 get an OK reply as 20003 and
	 * 20001 and set the init or auth flag. 10002 unpacks androidData and passes its data to
	 * BleCommandClient.writeChannel. Other ids are ignored.
	 */
	public static void processReceived(byte[] buf) {
		byte[] data = receiveFrame(buf);
		if (data == null)
			return;

		System.out.println("recvProtoProcess: nCmdId = " + s_data.limit);
		switch (s_data.limit) {
		case 10003:
			// The flag is cleared while the reply is sent, so isInitDone reads false until the
			// reply completes; a request that fails to parse is only printed and is still
			// answered.
			InitSucc = false;
			try {
				ini_res.parseFrom(data);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}

			ini_rsp.Builder irsp = ini_rsp.newBuilder();
			result.Builder rlt = result.newBuilder();
			rlt.setErrCode(0);
			rlt.setErrMsg("OK");
			irsp.setBaseResponse(rlt);
			irsp.setUserIdHigh(0);
			irsp.setUserIdLow(0);
			irsp.setChallengeAnswer(0);

			data = irsp.build().toByteArray();
			s_data.limit = 20003;
			sendFrame(data);

			InitSucc = true;
			// Start of the window that isInitTimeout checks.
			s_InitTime = System.currentTimeMillis();
			ByteUtils.logBleMessage("receive init req");
			break;
		case 10001:
			AuthSucc = false;
			try {
				auth_req.parseFrom(data);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}

			auth_rsp.Builder arsp = auth_rsp.newBuilder();
			result.Builder ars = result.newBuilder();
			ars.setErrCode(0);
			ars.setErrMsg("OK");
			ByteString bytes = ByteString.copyFrom("".getBytes());
			arsp.setSessionKey(bytes);
			arsp.setBaseResponse(ars);

			data = arsp.build().toByteArray();
			s_data.limit = 20001;
			sendFrame(data);
			AuthSucc = true;
			ByteUtils.logBleMessage("receive auth req");
			break;
		case 10002:
			DataRecv = true;
			try {
				androidData areq = androidData.parseFrom(data);
				if (areq.hasType()) {
					// Only type number 10001 sets DataGotoOBU; a missing type or any other type
					// clears it.
					if (areq.getType().getNumber() == 10001) {
						DataGotoOBU = true;
					} else {
						DataGotoOBU = false;
					}
				} else {
					DataGotoOBU = false;
				}

				byte[] dataBuf = areq.getData().toByteArray();
				if (dataBuf != null) {
					ByteUtils.logBleMessage("R:len = " + dataBuf.length);
					BleCommandClient.writeChannel(dataBuf, 0, dataBuf.length);
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the flag that sendPacket polls while it waits for a data push to be acknowledged.
	 */
	public static void markAck() {
		s_recvAck = true;
	}

	/**
	 * Writes one chunk to a fixed characteristic of a fixed service, looked up on every call.
	 * Returns false only for a null chunk or when no GATT is set; a data push that is never
	 * acknowledged still returns true.
	 */
	private static boolean sendPacket(byte[] pkg, int cmdID) {
		if (pkg != null) {
			if (g_Gatt != null) {
				System.out.println("data.len=" + pkg.length);

				// Cleared before writing so that only an acknowledgement arriving after this write
				// ends the wait.
				s_recvAck = false;
				int delay = 0;
				UUID _BleEYRservice = UUID
						.fromString("0000FEE7-0000-1000-8000-00805F9B34FB");
				UUID _BleEYRnotifyCH = UUID
						.fromString("0000FEC7-0000-1000-8000-00805F9B34FB");
				BluetoothGattService service = g_Gatt
						.getService(_BleEYRservice);
				BluetoothGattCharacteristic characteristic = service
						.getCharacteristic(_BleEYRnotifyCH);

				characteristic.setValue(pkg);
				ByteUtils.logBleMessage("send frame:" + ByteUtils.bytesToHexString(pkg,0,pkg.length));
				// Makes at most two writes. Data pushes poll up to twelve times at 15 ms after
				// each write and resend once if no ack arrives; other commands write once and
				// pause 30 ms.
				for (int i = 0; i < 2; i++) {
					g_Gatt.writeCharacteristic(characteristic);
					if (cmdID == 30001) {
						// data pushes wait for an acknowledgement before resending
						for (delay = 0; delay <= 11; delay++) {
							ByteUtils.sleepMillis(15);
							if (s_recvAck) {
								break;
							}
						}
						if (s_recvAck) {
							// Reports the wait as the number of polls done times 15 ms; an ack
							// seen after the first poll logs 15 ms.
							ByteUtils.logBleMessage("wait "
									+ (++delay * 15)
									+ "ms");
							break;
						}
						ByteUtils.logBleMessage("resend data");
					} else {
						ByteUtils.sleepMillis(30);
						break;
					}
				}
				return true;
			} else
				ByteUtils.logBleMessage("Ble Disconnected");
		}

		return false;
	}
}
