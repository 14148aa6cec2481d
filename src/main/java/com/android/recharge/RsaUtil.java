/*
 * Creates RSA keys, rebuilds them from modulus and exponent, and encrypts and decrypts with the
 * cipher registered as plain "RSA". A fresh 1024-bit pair comes back in a map. Keys can be rebuilt
 * from decimal strings or from big-endian byte arrays, and those four methods print the error and
 * return null when they fail. encryptString cuts text into pieces that fit one block, encrypts
 * each, and joins the hex of every block. decryptString packs that hex back into bytes, cuts it
 * into modulus-sized blocks and decrypts each in order. encryptBytes and decryptBytes run the same
 * block loop on raw bytes.
 */
package com.android.recharge;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

public class RsaUtil {
	/**
	 * The pair is stored under the keys "public" and "private" as Object, so callers must cast
	 * each value back to RSAPublicKey or RSAPrivateKey.
	 */
	public static HashMap<String, Object> generateKeyPairMap()
			throws NoSuchAlgorithmException {
		HashMap<String, Object> map = new HashMap<>();
		KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit modulus is 128 bytes long. In encryptString that gives keySize 128 and at
		// most 117 plaintext bytes per block.
		keyGen.initialize(1024);
		KeyPair keyPair = keyGen.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		map.put("public", publicKey);
		map.put("private", privateKey);
		return map;
	}

	/**
	 * Both strings are parsed as decimal numbers. Any failure, such as a non-numeric string or a
	 * spec the factory rejects, is printed and yields null, so callers must check the result.
	 */
	public static RSAPublicKey parsePublicKey(String pusblicKeyModulus,
			String publicExponent) {
		RSAPublicKey publicKey = null;
		try {
			BigInteger publicKeyModulus = new BigInteger(pusblicKeyModulus);
			BigInteger publicKeyExponent = new BigInteger(publicExponent);
			KeyFactory keyFac = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec keyPublicSpec = new RSAPublicKeySpec(
					publicKeyModulus, publicKeyExponent);
			publicKey = (RSAPublicKey) keyFac.generatePublic(keyPublicSpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return publicKey;
	}

	/**
	 * Same as parsePublicKey but for the private half. The strings are decimal, and any failure is
	 * printed and returns null.
	 */
	public static RSAPrivateKey parsePrivateKey(String modulus,
			String privateExponent) {
		RSAPrivateKey privateKey = null;
		try {
			BigInteger privateKeyModulus = new BigInteger(modulus);
			BigInteger privateKeyExponent = new BigInteger(privateExponent);
			KeyFactory keyFac = KeyFactory.getInstance("RSA");
			RSAPrivateKeySpec keyPrivateSpec = new RSAPrivateKeySpec(
					privateKeyModulus, privateKeyExponent);
			privateKey = (RSAPrivateKey) keyFac
					.generatePrivate(keyPrivateSpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return privateKey;
	}

	/**
	 * Each array is read as a two's-complement big-endian number, so a modulus whose first byte
	 * has its top bit set needs a leading zero byte to stay positive. An unknown algorithm or a
	 * rejected spec both end in null.
	 */
	public static RSAPublicKey publicKeyFromBytes(byte[] publicKeyModulus,
			byte[] publicKeyExponent) {
		System.out.println("正在生成公钥...");
		RSAPublicKey publicKey = null;

		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(
					new BigInteger(publicKeyModulus), new BigInteger(
							publicKeyExponent));

			try {
				publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			}

		} catch (NoSuchAlgorithmException e1) {
			System.err.println("生成公钥错误，无效算法！");
		}

		return publicKey;

	}

	/**
	 * Same two's-complement rule as publicKeyFromBytes. Both failure paths print a message and
	 * leave the result null.
	 */
	public static RSAPrivateKey privateKeyFromBytes(byte[] privateKeyModulus,
			byte[] privateKeyExponent) {
		System.out.println("正在生成私钥...");
		RSAPrivateKey privateKey = null;

		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			RSAPrivateKeySpec spec = new RSAPrivateKeySpec(new BigInteger(
					privateKeyModulus), new BigInteger(privateKeyExponent));

			try {
				privateKey = (RSAPrivateKey) factory.generatePrivate(spec);
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			}
		} catch (NoSuchAlgorithmException e1) {
			System.err.println("生成私钥错误，无效算法");
		}

		return privateKey;
	}

	/**
	 * 公钥加密
	 */
	public static String encryptString(String plain, RSAPublicKey pk)
			throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, pk);
		String cipherText = "";
		// The block length in bytes, taken from the modulus bit length. For example, 1024 / 8 =
		// 128.
		int keySize = pk.getModulus().bitLength() / 8;

		// Cut by character count first; the loop below then trims each piece by its encoded byte
		// count.
		String[] datas = splitString(plain, keySize - 11);
		for (String s : datas) {
			// keySize - 11 chars can take more bytes than a block holds: encrypt them in parts that fit
			while (s.length() > 0) {
				int end = s.length();
				// Drops one character at a time until the prefix encodes to at most keySize - 11
				// bytes, so a piece is never cut inside a character. For example, 117 CJK
				// characters take 351 bytes in UTF-8, so end falls to 39 (117 bytes). The other 78
				// characters then follow in two more passes of 39.
				while (s.substring(0, end).getBytes().length > keySize - 11)
					end--;
				// Each doFinal yields one modulus-sized block, which is 256 hex characters for a
				// 128-byte key. decryptString relies on this when it splits its input by keySize.
				byte[] cc = cipher.doFinal(s.substring(0, end).getBytes());
				cipherText = cipherText + bytesToHex(cc);
				s = s.substring(end);
			}
		}
		// Empty text gives an empty piece array and so an empty result.
		return cipherText;
	}

	/**
	 * 私钥解密
	 */
	public static String decryptString(String cipher, RSAPrivateKey pk)
			throws Exception {
		Cipher cipher1 = Cipher.getInstance("RSA");
		cipher1.init(Cipher.DECRYPT_MODE, pk);

		int keySize = pk.getModulus().bitLength() / 8;
		// The input is hex text, two characters per ciphertext byte.
		byte[] keys = cipher.getBytes();
		keys = packHexChars(keys, keys.length);

		System.err.println(keys.length);
		String plainText = "";
		// Each block is decrypted on its own. splitBytes zero-fills a short final block up to
		// keySize.
		byte[][] resultDatas = splitBytes(keys, keySize);
		for (byte[] s : resultDatas) {

			// Each block is decoded to text separately, with the platform default charset. This
			// works because encryptString never splits a character across blocks.
			plainText = plainText + new String(cipher1.doFinal(s));
		}
		return plainText;
	}

	/**
	 * Packs two hex characters into one byte, with the first as the high nibble. An odd count
	 * leaves a low nibble of 0 in the last byte, so "A1F" becomes {0xA1, 0xF0}.
	 */
	public static byte[] packHexChars(byte[] hexBytes, int byteCount) {
		byte[] pack = new byte[(byteCount + 1) / 2];
		int i = 0;

		// j moves twice per output byte: once in the body, for the low character, and once in the
		// loop update.
		for (int j = 0; i < (byteCount + 1) / 2; j++) {

			pack[i] = hexCharToNibble(hexBytes[j]);
			j++;

			byte low;
			if (j >= byteCount)
				low = 0;
			else {
				low = hexCharToNibble(hexBytes[j]);
			}
			// The cast keeps the low 8 bits. For example, high 0xF and low 0x0 give 240, which is
			// stored as -16 (0xF0).
			pack[i] = (byte) (low + (pack[i] << 4));

			i++;
		}

		return pack;
	}

	/**
	 * Maps '0'-'9', 'A'-'F' and 'a'-'f' to 0-15. Any other byte takes the digit formula, so 'G'
	 * (71) gives 23.
	 */
	public static byte hexCharToNibble(byte a) {
		if ((a >= '0') && (a <= '9'))
			return (byte) (a - 48);
		if ((a >= 'A') && (a <= 'F'))
			return (byte) (a - 65 + 10);
		if ((a >= 'a') && (a <= 'f')) {
			return (byte) (a - 97 + 10);
		}
		return (byte) (a - 48);
	}

	/**
	 * Writes upper-case hex, two characters per byte, with the high nibble first.
	 */
	public static String bytesToHex(byte[] plain) {

		char[] data = new char[plain.length * 2];

		int temp = 0;
		for (int i = 0; i < plain.length; i++) {
			// The mask comes before the shift so a negative byte cannot bring in sign bits. (byte)
			// 0xA5 gives 0xA0 >> 4 = 10.
			temp = (plain[i] & 0xF0) >> 4;
			temp = (char) (temp & 0x000F);
			// A value above 9 becomes 'A'-'F' (10 + 65 - 10 = 'A'), and 0-9 become '0'-'9' by
			// adding 48.
			data[i * 2] = (char) (temp > 9 ? (temp += 65) - 10 : (temp += 48));
			temp = (char) (plain[i] & 0x000F);
			data[i * 2 + 1] = (char) (temp > 9 ? (temp += 65) - 10 : (temp += 48));
		}
		return new String(data);

	}

	/**
	 * Cuts display into lineWidth-character pieces, with a shorter last piece. Length 250 at width
	 * 117 gives i = 2 and k = 16, which makes three pieces of 117, 117 and 16. An empty string
	 * gives an empty array, and lineWidth must not be zero.
	 */
	public static String[] splitString(String display, int lineWidth) {
		int i = display.length() / lineWidth;
		int k = display.length() % lineWidth;
		String[] s1 = new String[i + (k == 0 ? 0 : 1)];
		for (int j = 0; j < i + (k != 0 ? 1 : 0); j++) {
			if ((j == i + (k != 0 ? 1 : 0) - 1) && (k != 0))
				s1[j] = display.substring(j * lineWidth, j * lineWidth + k);
			else {
				s1[j] = display.substring(j * lineWidth, j * lineWidth
						+ lineWidth);
			}
		}
		return s1;
	}

	/**
	 * Each piece is a new array exactly lineWidth long, and a short last piece keeps zeros after
	 * its k real bytes. For example, 300 bytes at width 128 give 128, 128, and 44 bytes plus 84
	 * zeros.
	 */
	public static byte[][] splitBytes(byte[] bytes, int lineWidth) {
		int i = bytes.length / lineWidth;
		int k = bytes.length % lineWidth;
		byte[][] byte1 = new byte[i + (k == 0 ? 0 : 1)][];
		for (int j = 0; j < i + (k != 0 ? 1 : 0); j++) {
			byte[] tmp = new byte[lineWidth];
			if ((j == i + (k != 0 ? 1 : 0) - 1) && (k != 0))
				System.arraycopy(bytes, j * lineWidth, tmp, 0, k);
			else {
				System.arraycopy(bytes, j * lineWidth, tmp, 0, lineWidth);
			}
			byte1[j] = tmp;
		}
		return byte1;
	}

	/**
	 * A null key prints an empty line and returns null. Any exception from the cipher is printed
	 * and also returns null.
	 */
	public static byte[] encryptBytes(RSAPublicKey publicKey, byte[] plainTextData) {
		if (publicKey == null) {
			System.err.println("");
			return null;
		}
		Cipher cipher = null;
		try {

			cipher = Cipher.getInstance("RSA");

			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			int outputSize = cipher.getBlockSize();

			// The output size reported for the whole input serves as the stride in raw for every
			// block.
			int outputSize1 = cipher.getOutputSize(plainTextData.length);
			int leavedSize = plainTextData.length % outputSize;

			// Rounds up to whole blocks. With a block size of 117, 300 bytes give leavedSize 66
			// and blocksSize 3.
			int blocksSize = leavedSize != 0 ? plainTextData.length / outputSize + 1
					: plainTextData.length / outputSize;

			byte[] raw = new byte[blocksSize * outputSize1];

			int i = 0;
			// Each block is written into raw at i * outputSize1. Only the last block can be
			// shorter than outputSize.
			while (plainTextData.length - i * outputSize > 0) {
				if (plainTextData.length - i * outputSize > outputSize)
					cipher.doFinal(plainTextData, i * outputSize, outputSize, raw, i * outputSize1);
				else
					cipher.doFinal(plainTextData, i * outputSize, plainTextData.length - i * outputSize, raw, i * outputSize1);
				i++;
			}

			return raw;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] decryptBytes(RSAPrivateKey privateKey,
			byte[] cipherData) {

		// Progress message printed before decrypting.
		System.out.println("\ufffd\ufffd\ufffd\u06bd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");

		if (privateKey == null) {
			System.err.println("");
			return null;
		}
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("RSA");
			// 使用默认provider
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			// The ciphertext is consumed in slices of this block size, and the decrypted output of
			// each slice is appended in order.
			int outputSize = cipher.getBlockSize();
			// 64 is only the initial capacity; the stream grows as blocks are added.
			ByteArrayOutputStream bout = new ByteArrayOutputStream(64);
			int j = 0;

			while (cipherData.length - j * outputSize > 0) {

				bout.write(cipher.doFinal(cipherData, j * outputSize,
						outputSize));
				j++;

			}
			return bout.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
