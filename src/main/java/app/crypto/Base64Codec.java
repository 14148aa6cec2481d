/*
 * Converts between byte arrays and standard Base64 text, using the A–Z, a–z, 0–9, +, / alphabet
 * with = padding. A static initializer fills both lookup tables once, and encode and decode both
 * index into them. encode reads the input in three-byte groups and pads the tail. decode first
 * squeezes whitespace out of a char copy, then reads four-character groups, and only the last
 * group may be padded.
 */
package app.crypto;

public final class Base64Codec {
	private static char __pad = '=';

	/**
	 * Maps an ASCII code to its 6-bit value, or -1 for characters outside the alphabet; with 128
	 * slots it may only be indexed below 128.
	 */
	private static byte[] __decodeTable = new byte['\u0080'];
	private static char[] __encodeTable;

	private static boolean isWhitespace(char c) {
		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
	}

	private static boolean isPadChar(char c) {
		return (c == __pad);
	}

	private static boolean isBase64Char(char c) {
		// The range check runs first so the table is never indexed past 127; '=' and whitespace
		// fail here because their slots stay -1.
		return (c < '\u0080' && __decodeTable[c] != -1);
	}

	static {
		for (int i = 0; i < '\u0080'; i++) {
			__decodeTable[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			__decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			__decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			__decodeTable[i] = (byte) (i - '0' + 52);
		}
		__decodeTable['+'] = 62;
		__decodeTable['/'] = 63;
		__encodeTable = new char[64];
		for (int i = 0; i <= 25; i++) {
			__encodeTable[i] = (char) ('A' + i);
		}
		for (int i = 26, j = 0; i <= 51; i++, j++) {
			__encodeTable[i] = (char) ('a' + j);
		}
		for (int i = 52, j = 0; i <= 61; i++, j++) {
			__encodeTable[i] = (char) ('0' + j);
		}
		__encodeTable[62] = '+';
		__encodeTable[63] = '/';
	}

	public Base64Codec() {
	}

	/**
	 * Returns null for null input and an empty string for an empty array; otherwise the output
	 * length is a multiple of four, e.g. 4 bytes become 8 characters.
	 */
	public static String encode(byte[] bytesToEncode) {
		String base64;
		if (bytesToEncode == null) {
			base64 = null;
		} else {
			int sLen = bytesToEncode.length * 8;

			if (sLen == 0) {
				base64 = "";
			} else {
				int numBlocks = sLen / 24;
				int remainder = sLen % 24;
				char[] b64 = new char[(remainder != 0 ? numBlocks + 1 : numBlocks) * 4];

				int i = 0;
				int j = 0;
				for (int block = 0; block < numBlocks; block++) {
					byte b1 = bytesToEncode[i++];
					byte b2 = bytesToEncode[i++];
					byte b3 = bytesToEncode[i++];
					byte l = (byte) (b2 & 0x0F);
					byte k = (byte) (b1 & 0x03);
					// Clear the sign-extended bits of negative bytes after shifting
					byte b4 = ((b1 & '\u0080') == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ '\u00C0'));
					// Same masking for a four-bit shift: byte 0xFF shifted right by 4 is -1, and
					// XOR with 0xF0 followed by the byte cast leaves 15.
					byte b5 = ((b2 & '\u0080') == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ '\u00F0'));
					byte b6 = ((b3 & '\u0080') == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ '\u00FC'));
					// For bytes 77, 97, 110: b4 is 19 giving 'T', 6|(1<<4)=22 gives 'W',
					// 1|(1<<2)=5 gives 'F', and 110&63=46 gives 'u', so the group is TWFu.
					b64[j++] = __encodeTable[b4];
					b64[j++] = __encodeTable[(b5 | (k << 4))];
					b64[j++] = __encodeTable[(b6 | (l << 2))];
					b64[j++] = __encodeTable[b3 & 0x3F];
				}

				// One leftover byte gives two characters and two pads, so the single byte 77
				// encodes as TQ==.
				if (remainder == 8) {
					byte b1 = bytesToEncode[i];
					byte k = (byte) (b1 & 0x03);
					byte b4 = ((b1 & '\u0080') == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ '\u00C0'));
					b64[j++] = __encodeTable[b4];
					b64[j++] = __encodeTable[k << 4];
					b64[j++] = __pad;
					b64[j++] = __pad;
				} else if (remainder == 16) {
					byte b1 = bytesToEncode[i];
					byte b2 = bytesToEncode[i + 1];
					byte l = (byte) (b2 & 0x0F);
					byte k = (byte) (b1 & 0x03);
					byte b4 = ((b1 & '\u0080') == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ '\u00C0'));
					byte b5 = ((b2 & '\u0080') == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ '\u00F0'));
					b64[j++] = __encodeTable[b4];
					b64[j++] = __encodeTable[(b5 | (k << 4))];
					b64[j++] = __encodeTable[l << 2];
					b64[j++] = __pad;
				}

				base64 = new String(b64);
			}
		}
		return base64;
	}

	/**
	 * Returns null for null input, a length not divisible by four after whitespace removal, a
	 * character outside the alphabet or a misplaced pad; empty or whitespace-only input gives an
	 * empty array.
	 */
	public static byte[] decode(String base64) {
		byte[] decoded = null;
		if (base64 != null) {
			char[] ca = base64.toCharArray();
			int byteIndex = 0;
			// removeWhitespace shifts the kept characters to the front of ca, so only the first
			// len entries are read after this.
			int len = removeWhitespace(ca);
			int numBlocks = len / 4;
			if (len % 4 != 0) {
				return decoded;
			}
			if (numBlocks == 0) {
				decoded = new byte[0];
				return decoded;
			}

			byte[] tmp = new byte[numBlocks * 3];
			int j = 0;

			for (int i = 0; i < numBlocks - 1; i++) {
				char c0 = ca[(byteIndex++)];
				char c1 = ca[(byteIndex++)];
				char c2 = ca[(byteIndex++)];
				char c3 = ca[(byteIndex++)];
				if (!isBase64Char(c0) || !isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3))
					return decoded;
				byte l0 = __decodeTable[c0];
				byte l1 = __decodeTable[c1];
				byte l2 = __decodeTable[c2];
				byte l3 = __decodeTable[c3];
				tmp[(j++)] = (byte) ((l0 << 2) | (l1 >> 4));
				tmp[(j++)] = (byte) (((l1 & 0x0F) << 4) | (l2 >> 2 & 0xF));
				tmp[(j++)] = (byte) (l2 << 6 | l3);
			}

			// The last group may carry one or two padding characters
			char d1 = ca[(byteIndex++)];
			char d2 = ca[(byteIndex++)];
			if (!isBase64Char(d1) || !isBase64Char(d2)) {
				return decoded;
			}
			byte l0 = __decodeTable[d1];
			byte l1 = __decodeTable[d2];
			d1 = ca[(byteIndex++)];
			d2 = ca[(byteIndex++)];
			byte l2;
			byte l3;
			if (isBase64Char(d1) && isBase64Char(d2)) {
				l2 = __decodeTable[d1];
				l3 = __decodeTable[d2];
				tmp[(j++)] = (byte) ((l0 << 2) | (l1 >> 4));
				tmp[(j++)] = (byte) (((l1 & 0x0F) << 4) | (l2 >> 2 & 0xF));
				tmp[(j++)] = (byte) (l2 << 6 | l3);
	
				decoded = tmp;
			} else if (isPadChar(d1) && isPadChar(d2)) {
				// With two pads only the top two bits of the second character carry data, so
				// nonzero low bits are rejected: TQ== gives 19<<2|16>>4 = 77, while TR== returns
				// null.
				if ((l1 & 0xF) != 0) {
					return decoded;
				}
				byte[] tmp2 = new byte[j + 1];
				System.arraycopy(tmp, 0, tmp2, 0, j);
				tmp2[(j++)] = (byte) ((l0 << 2) | (l1 >> 4));

				decoded = tmp2;
			} else if ((!isPadChar(d1)) && (isPadChar(d2))) {
				l2 = __decodeTable[d1];
				if ((l2 & 0x3) != 0) {
					return decoded;
				}
				byte[] tmp2 = new byte[j + 2];
				System.arraycopy(tmp, 0, tmp2, 0, j);
				tmp2[(j++)] = (byte) ((l0 << 2) | (l1 >> 4));
				tmp2[(j++)] = (byte) (((l1 & 0x0F) << 4) | (l2 >> 2 & 0xF));
				decoded = tmp2;
			}
			else {
				return decoded;
			}
		}
		return decoded;
	}

	private static int removeWhitespace(char[] chars) {
		if (chars == null) {
			return 0;
		}
		int j = 0;
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			if (!isWhitespace(chars[i])) {
				chars[(j++)] = chars[i];
			}
		}
		return j;
	}
}
