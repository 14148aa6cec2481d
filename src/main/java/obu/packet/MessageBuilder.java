/*
 * Builds outgoing frames from a title and hex content and parses incoming frames, keeping protocol
 * state in static fields shared by every caller. buildFrames joins the title, a length byte, the
 * content and, for titles starting A0, a CRC-8, then cuts the hex into frames of at most 13 bytes,
 * each addressed with a rolling sequence number 0 to 7. parseMessage decodes one frame, treats
 * status 0 as an acknowledgement that also sets BluetoothLeManager.isRunning and so picks between
 * two receive paths, and otherwise gathers data frames into the one shared batch until it is
 * complete.
 */
package obu.packet;

import android.text.TextUtils;
import android.util.Log;

import com.obu.ex.ComException;

import etc.obu.service.ObuManager;

import app.bluetooth.BluetoothLeManager;

import app.bluetooth.PacketSender;

import device.support.ByteUtil;

import device.support.FileLogger;

import codec.HexCodec;

public class MessageBuilder {
	public static int crcPolynomial;
	private static String headerPrefix = "24";
	public static String sendBuffer = "";
	private static int sequenceIndex = 0;
	private static int fragmentCounter = 0;
	public static String currentPack = "00";
	public static String lastHeader = "";
	public static String lastCommand = "";
	public static String lastStatus = "";
	private static int maxFrameBytes = 13;
	public static String lastPayload = "";
	public static String lastType = "";
	private static MessageBatch batch = new MessageBatch();
	public static String lastAddress = "";
	private static String cachedResult = "";

	/**
	 * Counts 0 to 7 and wraps, and only while the new protocol is running; buildFrames inserts it
	 * after an "F" in the title.
	 */
	public static void advanceFragmentCounter() {
		if (BluetoothLeManager.isRunning) {
			fragmentCounter++;
			if (fragmentCounter > 7) {
				fragmentCounter = 0;
			}
		}
	}

	public static MessageBatch buildFrames(String title, String content) throws Exception {
		if (title == null || content == null) {
			throw new ComException("title or content can't be null.");
		}
		if (title.length() % 2 != 0 || content.length() % 2 != 0) {
			throw new ComException("Invalid length of title or content.");
		}
		// Numbering starts one past the sender's code number and wraps after 7, so a code number
		// of 7 starts the frames at 0.
		sequenceIndex = PacketSender.getInstance().getCodeNumber() + 1;
		if (sequenceIndex > 7) {
			sequenceIndex = 0;
		}

		MessageBatch batch = new MessageBatch();
		HexCodec hexCodec = new HexCodec();
		StringBuilder sb = new StringBuilder();
		// Title "0000" and the old protocol keep the title as is; otherwise "F" and the fragment
		// counter follow the first byte, e.g. title "A0" with counter 3 becomes "A0F3".
		if (title.equals("0000")) {
			sb.append(title);
		} else if (!BluetoothLeManager.isRunning) {
			sb.append(title);
		} else {
			sb.append(title.substring(0, 2));
			sb.append("F" + fragmentCounter);
			if (title.length() > 2) {
				sb.append(title.substring(2));
			}
		}

		if (!TextUtils.isEmpty(content)) {
			// The length byte counts content bytes, e.g. 20 hex characters give "0a".
			sb.append(padHex(Integer.toHexString(content.length() / 2), 1));
			sb.append(content);
			if ("A0".equals(title.substring(0, 2))) {
				String commad = String.valueOf(sb);
				// The CRC-8 polynomial is the XOR of the last random's bytes, or 0xFF when none is
				// held.
				if (ObuManager.lastRandom == null) {
					crcPolynomial = 0xff;
				} else {
					crcPolynomial = ByteUtil.hexToInt(xorChecksumHex(ObuManager.lastRandom));
				}
				Log.e("random", "poly=  " + crcPolynomial + "commad ="+ commad );
				int crc8 = HexCodec.crc8(crcPolynomial,commad);
				Log.e("MessageBuilder", "  crc8 " + crc8);
				String crc8s = String.valueOf(padHex(String.valueOf(ByteUtil.intToHex(crc8)), 1));
				Log.e("MessageBuilder", "  CRC8 " + crc8s);
				sb.append(crc8s);
				Log.e("MessageBuilder", "  sb " + sb);
			}
		} 

		int m = sb.length() / 2;
		// Example: 30 bytes give k = 2 + 1 = 3 frames of 13, 13 and 4 bytes; each command is the
		// frame's position and each status is k, the shape isSequenceComplete checks for.
		if (m > maxFrameBytes) {
			int k = (m / maxFrameBytes) + (m % maxFrameBytes > 0 ? 1 : 0);
			for (int j = 0; j < k; j++) {
				MessageBean msgBean = new MessageBean();
				msgBean.setHeader(headerPrefix);
				msgBean.setAddressAndType("A" + sequenceIndex);
				msgBean.setCommand(padHex(Integer.toHexString(j), 1));
				msgBean.setStatus(padHex(Integer.toHexString(k), 1));
				if (j + 1 == k) {
					msgBean.setTotal(sb.substring(maxFrameBytes * j * 2));
				} else {
					msgBean.setTotal(sb.substring(maxFrameBytes * j * 2, maxFrameBytes * j * 2 + maxFrameBytes * 2));
				}
				// The index field holds this frame's own payload byte count.
				msgBean.setIndex(padHex(Integer.toHexString(msgBean.getTotal().length() / 2), 1));
				msgBean.setChecksum(
						padHex(xorChecksumHex(msgBean.getChecksumData()), 1));
				batch.addMessage(msgBean);
				// Each frame takes the next sequence number, so addresses run A0 to A7 and then
				// wrap.
				sequenceIndex += 1;
				if (sequenceIndex > 7) {
					sequenceIndex = 0;
				}
			}
			return batch;
		} else {
			MessageBean msgBean = new MessageBean();
			msgBean.setHeader(headerPrefix);
			msgBean.setAddressAndType("A" + sequenceIndex);
			msgBean.setCommand("00");
			// A single frame always has command 00; its status is 00 for titles starting AA under
			// the new protocol and 01 otherwise.
			if (BluetoothLeManager.isRunning && title.startsWith("AA")) {
				msgBean.setStatus("00");
			} else {
				msgBean.setStatus("01");
			}
			msgBean.setIndex(padHex(Integer.toHexString(m), 1));
			msgBean.setTotal(sb.toString());
			msgBean.setChecksum(
					padHex(xorChecksumHex(msgBean.getChecksumData()), 1));
			batch.addMessage(msgBean);
			sequenceIndex += 1;
			if (sequenceIndex > 7) {
				sequenceIndex = 0;
			}
			return batch;
		}
	}

	// Returns 0 for a discarded frame, 1 while fragments are pending, 2 or 3 for an
	// acknowledgement frame, the completed batch, or otherwise the parsed bean.
	public static Object parseMessage(String hexMessage) throws Exception {
		MessageBean msgBean = new MessageBean();
		Object index = msgBean;
		// Anything not starting with 24 or shorter than 12 hex characters is discarded.
		if (!hexMessage.startsWith(headerPrefix) || hexMessage.length() < 12) {
			index = 0;
		} else {
			msgBean.setHeader(hexMessage.substring(0, 2));
			msgBean.setAddressAndType(hexMessage.substring(2, 4));
			msgBean.setCommand(hexMessage.substring(4, 6));
			msgBean.setStatus(hexMessage.substring(6, 8));
			msgBean.setIndex(hexMessage.substring(8, 10));
			// The payload length comes from the index byte, and a frame claiming more payload than
			// it holds is discarded; the checksum is always the last two characters.
			int payloadEnd = 10 + msgBean.getIndexValue() * 2;
			if (payloadEnd > hexMessage.length()) {
				index = 0;
				return index;
			}
			msgBean.setTotal(hexMessage.substring(10, payloadEnd));
			msgBean.setChecksum(hexMessage.substring(hexMessage.length() - 2));
			// Status 0 is an acknowledgement and skips the checksum check: it is matched by
			// reversed address, a non-zero length selects the new protocol and zero the old one,
			// and the result is 3 if a handshake was pending, else 2.
			if (msgBean.getStatusValue() == 0) {
				PacketSender.getInstance().matchAck(
						msgBean.getReversedAddress());
				if (msgBean.getIndexValue() == 0) {
					BluetoothLeManager.isRunning = false;
				} else {
					BluetoothLeManager.isRunning = true;
				}
				Log.e("MessageBuilder", "LEN_INT=" + msgBean.getIndexValue()
						+ ", newProtocol=" + BluetoothLeManager.isRunning);
				if (BluetoothLeManager.isBusy != 0) {
					BluetoothLeManager.isBusy = 0;
					ObuManager.responseState = 1;
					BluetoothLeManager.getInstance().apduReady = true;
					FileLogger.logError("MessageBuilder", "收到握手应答了:" );
					index = 3;
				} else {
					BluetoothLeManager.getInstance().runCommandStateMachine(0,
							2);
					index = 2;
				}
				return index;
			} else if (!msgBean.isChecksumValid()) {
				FileLogger.logError("校验不正确:" + msgBean.toString());
				index = 0;
			} else if (!BluetoothLeManager.isRunning) {
				Log.i("test", "旧协议");
				try {
					// Under the old protocol every checked frame is acknowledged at once; a send
					// failure is printed and parsing goes on.
					BluetoothLeManager.getInstance().send(
							hexToBytes("24" + msgBean.getReversedAddress()
									+ "000000" + msgBean.getReversedAddress()));
				} catch (Exception e) {
					System.err.println("disable() msgBean"
							+ msgBean.getReversedAddress() + ", "
							+ msgBean.getReversedAddress());
					e.printStackTrace();
				}
				// Status 1 is a whole message: a repeat of the last address returns 0, otherwise
				// the batch is cleared and the bean itself is returned.
				if (msgBean.getStatusValue() == 1) {
					if (lastAddress.equals(msgBean.getAddress())) {
						index = 0;
					} else {
						lastAddress = msgBean.getAddress();
						batch.clear();
					}
				} else if (msgBean.getStatusValue() > 1) {
					// Command 0 starts a new batch; a frame repeating the last address is dropped
					// as a retransmission, and the result is the batch once complete, else 1.
					if (msgBean.getCommandValue() == 0) {
						batch.clear();
						lastAddress = "";
					}
					if (lastAddress.equals(msgBean.getAddress())) {
						index = 0;
					} else {
						lastAddress = msgBean.getAddress();
						batch.addMessage(msgBean);
						if (batch.isSequenceComplete()) {
							index = batch;
						} else {
							BluetoothLeManager.getInstance()
									.runCommandStateMachine(0, 2);
							index = 1;
						}
					}
					return index;
				} else {
					index = 0;
				}
				return index;
			} else {
				Log.i("test", "新协议");
				if (msgBean.getStatusValue() == 1) {
					if (lastAddress.equals(msgBean.getAddress())) {
						index = 0;
					} else {
						lastAddress = msgBean.getAddress();
						batch.clear();
					}
				} else if (msgBean.getStatusValue() > 1) {
					// The new protocol accepts only the fragment whose command equals currentPack,
					// the position it expects next.
					if (!currentPack.equalsIgnoreCase(msgBean.getCommand())) {
						FileLogger.logError("test", "取数不正确->丢弃:"
								+ msgBean.toString());
						index = 0;
						return index;
					} else {
						if (msgBean.getCommandValue() == 0) {
							batch.clear();
							lastAddress = "";
						}
						if (lastAddress.equals(msgBean.getAddress())) {
							index = 0;
						} else {
							lastAddress = msgBean.getAddress();
							batch.addMessage(msgBean);
							if (batch.isSequenceComplete()) {
								BluetoothLeManager.getInstance()
										.runCommandStateMachine(1, 5);
								currentPack = "00";
								index = batch;
							} else {
								// The next expected position is this command plus one, e.g. 02
								// gives "03"; it returns to "00" once the batch completes.
								currentPack = padHex(
										Integer.toHexString(msgBean
												.getCommandValue() + 1), 1);
								Log.i("test", "sCurPack=" + currentPack);
								BluetoothLeManager.getInstance()
										.runCommandStateMachine(0, 4);
								index = 1;
							}
							return index;
						}
					}
				} else {
					index = 0;
					return index;
				}
			}
		}
		return index;
	}

	public static void clearBatch() {
		batch.clear();
	}

	/**
	 * Left-pads with zeros to size * 2 characters, e.g. "a" becomes "0a"; longer strings are left
	 * as they are and null stays null.
	 */
	private static String padHex(String str, int size) {
		if (str != null) {
			for (int i = 0; i < size * 2; i++) {
				if (str.length() < (size *2)) {
					str = "0" + str;
				} else {
					break;
				}

			}
		}
		return str;
	}

	/**
	 * Returns the XOR of all bytes as lowercase hex without padding, so callers pad it to two
	 * digits.
	 */
	private static String xorChecksumHex(String str) {
		String[] arrStr = splitHexPairs(str);
		int len = 0;
		for (int i = 0; i < arrStr.length; i++) {
			len ^= Integer.parseInt(arrStr[i], 16);
		}
		return Integer.toHexString(len);
	}

	/**
	 * Odd trailing characters are ignored and non-hex pairs throw NumberFormatException.
	 */
	private static byte[] hexToBytes(String str)
			throws NumberFormatException {
		int i = str.length() / 2;
		byte[] bytes = new byte[i];
		for (int j = 0; j < i; j++)
			bytes[j] = ((byte) Integer.parseInt(str.substring(j * 2, j
					* 2 + 2), 16));
		return bytes;
	}

	private static String[] splitHexPairs(String str) {
		int len = str.length() / 2;
		String[] arrStr = new String[len];
		for (int i = 0; i < len; i++) {
			try {
				int k = i * 2;
				int m = i * 2 + 2;
				arrStr[i] = str.substring(k, m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return arrStr;
	}

}
