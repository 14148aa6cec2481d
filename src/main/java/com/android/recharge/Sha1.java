/*
 * Computes a 20-byte SHA-1 digest of a whole byte array held in memory. digest resets digestInt to
 * the starting words, and padding grows the input to a multiple of 64 bytes. Each 64-byte block is
 * read big-endian into the first 16 words of tmpbuffe, and transform folds it into digestInt. The
 * five words are then written out big-endian. digestInt and tmpbuffe are instance fields, so calls
 * on one instance must not overlap; digestHex gives the same bytes as 40 uppercase hex characters.
 */
package com.android.recharge;

import com.lannovio.bluetooth.manage.ByteUtils;

public class Sha1 {
	private final int[] abcde = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0xc3d2e1f0 };

	/**
	 * Running hash state. It is reset from abcde at the start of every digest, so earlier calls
	 * leave nothing behind.
	 */
	private int[] digestInt = new int[5];
	/**
	 * Message schedule: words 0 to 15 come from the current block, and transform derives words 16
	 * to 79.
	 */
	private int[] tmpbuffe = new int[80];

	private int process_message(byte[] byteArray) {
		System.arraycopy(this.abcde, 0, this.digestInt, 0, this.abcde.length);

		byteArray = padding(byteArray);

		// padding always returns a multiple of 64, so this division leaves no remainder. An empty
		// input still gives one block.
		int blockCount = byteArray.length / 64;

		for (int pos = 0; pos < blockCount; pos++) {
			for (int j = 0; j < 16; j++) {
				this.tmpbuffe[j] = readIntBigEndian(byteArray, pos * 64 + j * 4);
			}

			transform();
		}

		return 20;
	}

	private byte[] padding(byte[] data) {
		int len = data.length;

		// The last block must hold the 0x80 marker byte and the 8-byte length. For example, 3
		// bytes give tail 3, 52 zero bytes and size 64, while 60 bytes leave no room, so they get
		// 59 zeros and size 128.
		int tail = len % 64;
		int paddingSize;
		int size;
		if (tail < 56) {
			paddingSize = 55 - tail;
			size = len - tail + 64;
		} else if (tail == 56) {
			paddingSize = 63;
			size = len + 8 + 64;
		} else {
			paddingSize = 63 - tail + 56;
			size = len + 64 - tail + 64;
		}

		byte[] resultBytes = new byte[size];

		System.arraycopy(data, 0, resultBytes, 0,
				data.length);

		int pos = len;
		// -128 is the byte 0x80, a single 1 bit placed right after the data.
		resultBytes[(pos++)] = -128;

		for (int i = 0; i < paddingSize; i++) {
			resultBytes[(pos++)] = 0;
		}

		// The length is in bits and computed as a long, so inputs of 256 MiB or more do not
		// overflow int. It fills the last 8 bytes big-endian.
		long bitCount = len * 8L;

		byte b1 = (byte) (int) (bitCount & 0xFF);
		byte b2 = (byte) (int) (bitCount >> 8 & 0xFF);
		resultBytes[(pos++)] = (byte) (int) (bitCount >> 56);
		resultBytes[(pos++)] = (byte) (int) (bitCount >> 48 & 0xFF);
		resultBytes[(pos++)] = (byte) (int) (bitCount >> 40 & 0xFF);
		resultBytes[(pos++)] = (byte) (int) (bitCount >> 32 & 0xFF);
		resultBytes[(pos++)] = (byte) (int) (bitCount >> 24 & 0xFF);
		resultBytes[(pos++)] = (byte) (int) (bitCount >> 16 & 0xFF);
		resultBytes[(pos++)] = b2;
		resultBytes[(pos++)] = b1;

		return resultBytes;
	}

	private int f1(int x, int y, int z) {
		return x & y | ~x & z;
	}

	private int f2(int x, int y, int z) {
		return x ^ y ^ z;
	}

	private int f3(int x, int y, int z) {
		return x & y | x & z | y & z;
	}

	/**
	 * Rotates left by pos bits. The >>> keeps the wrapped bits free of sign extension. It is
	 * called only with 1, 5 and 30.
	 */
	private int circleShift(int word, int pos) {
		return word << pos | word >>> 32 - pos;
	}

	private void transform() {
		// Each new word is the rotated XOR of four earlier ones, so words 0 to 15 must already be
		// filled.
		for (int i = 16; i <= 79; i++) {
			this.tmpbuffe[i] = circleShift(this.tmpbuffe[(i - 3)]
					^ this.tmpbuffe[(i - 8)] ^ this.tmpbuffe[(i - 14)]
					^ this.tmpbuffe[(i - 16)], 1);
		}

		int[] ABCDE = new int[5];

		for (int i = 0; i < ABCDE.length; i++) {
			ABCDE[i] = this.digestInt[i];
		}

		// The four groups of 20 steps differ only in the mixing function and the added constant.
		// f2 serves both the second group and the last.
		for (int j = 0; j <= 19; j++) {
			int tmp = circleShift(ABCDE[0], 5)
					+ f1(ABCDE[1], ABCDE[2], ABCDE[3]) + ABCDE[4]
					+ this.tmpbuffe[j] + 1518500249;
			ABCDE[4] = ABCDE[3];
			ABCDE[3] = ABCDE[2];
			ABCDE[2] = circleShift(ABCDE[1], 30);
			ABCDE[1] = ABCDE[0];
			ABCDE[0] = tmp;
		}

		for (int j = 20; j <= 39; j++) {
			int tmp = circleShift(ABCDE[0], 5)
					+ f2(ABCDE[1], ABCDE[2], ABCDE[3]) + ABCDE[4]
					+ this.tmpbuffe[j] + 1859775393;
			ABCDE[4] = ABCDE[3];
			ABCDE[3] = ABCDE[2];
			ABCDE[2] = circleShift(ABCDE[1], 30);
			ABCDE[1] = ABCDE[0];
			ABCDE[0] = tmp;
		}

		for (int j = 40; j <= 59; j++) {
			int tmp = circleShift(ABCDE[0], 5)
					+ f3(ABCDE[1], ABCDE[2], ABCDE[3]) + ABCDE[4]
					+ this.tmpbuffe[j] + -1894007588;
			ABCDE[4] = ABCDE[3];
			ABCDE[3] = ABCDE[2];
			ABCDE[2] = circleShift(ABCDE[1], 30);
			ABCDE[1] = ABCDE[0];
			ABCDE[0] = tmp;
		}

		for (int j = 60; j <= 79; j++) {
			int tmp = circleShift(ABCDE[0], 5)
					+ f2(ABCDE[1], ABCDE[2], ABCDE[3]) + ABCDE[4]
					+ this.tmpbuffe[j] + -899497514;
			ABCDE[4] = ABCDE[3];
			ABCDE[3] = ABCDE[2];
			ABCDE[2] = circleShift(ABCDE[1], 30);
			ABCDE[1] = ABCDE[0];
			ABCDE[0] = tmp;
		}

		// Adding the working values back into digestInt chains this block onto the next one.
		for (int i = 0; i < ABCDE.length; i++) {
			this.digestInt[i] += ABCDE[i];
		}

		// Zeroing the schedule keeps one block's words from lingering into the next call.
		for (int i = 0; i < this.tmpbuffe.length; i++) {
			this.tmpbuffe[i] = 0;
		}
	}

	/**
	 * & 0xFF stops negative bytes from sign-extending. For example, bytes 01 02 03 04 read as
	 * 0x01020304.
	 */
	private int readIntBigEndian(byte[] bytes, int offset) {
		return (bytes[offset] & 0xFF) << 24
				| (bytes[(offset + 1)] & 0xFF) << 16
				| (bytes[(offset + 2)] & 0xFF) << 8
				| bytes[(offset + 3)] & 0xFF;
	}

	private void writeIntBigEndian(int value, byte[] bytes,
			int offset) {
		bytes[(offset + 0)] = (byte) (value >>> 24);
		bytes[(offset + 1)] = (byte) (value >>> 16);
		bytes[(offset + 2)] = (byte) (value >>> 8);
		bytes[(offset + 3)] = (byte) value;
	}

	private static String byteToHex(byte b) {
		char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };

		// b is sign-extended to int before >>> 4, and & 0xF drops the extra bits, so the byte 0xAB
		// still yields "AB".
		char[] array = { hexDigit[(b >>> 4 & 0xF)], hexDigit[(b & 0xF)] };

		return new String(array);
	}

	private static String bytesToHex(byte[] bytes) {
		String result = "";

		for (int i = 0; i < bytes.length; i++) {
			result = result + byteToHex(bytes[i]);
		}

		return result;
	}

	public byte[] digest(byte[] data) {

		// Both the input and the result are logged in hex through ByteUtils. A null data throws
		// here, before any hashing.
		ByteUtils.logAuthMessage(""
				+ ByteUtils.bytesToHexString(data, 0,
						data.length));
		process_message(data);
		byte[] result = new byte[20];

		for (int i = 0; i < this.digestInt.length; i++) {
			writeIntBigEndian(this.digestInt[i], result, i * 4);
		}
		ByteUtils.logAuthMessage(""
				+ ByteUtils.bytesToHexString(result, 0, result.length));

		return result;
	}

	public String digestHex(byte[] data) {
		return bytesToHex(digest(data));
	}

	public static void main(String[] args) {
		System.out.println("1");

		Sha1 sha = new Sha1();
		String digest = sha.digestHex("1".getBytes());
		System.out.println(digest);
	}
}
