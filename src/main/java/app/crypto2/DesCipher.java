/*
 * Hex-string DES helpers: single DES in ECB mode without padding, two-key triple DES built from it
 * as encrypt-decrypt-encrypt, a variant that appends the triple encryption of the bit-inverted
 * input, and a MAC that chains blocks with single DES and ends with the triple step. Every value
 * in and out is a hex string converted through ByteUtil.
 */
package app.crypto2;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher {

	/**
	 * The key must decode to 8 bytes and the data to a multiple of 8 bytes, since NoPadding adds
	 * none; any failure is printed and an empty string is returned instead of an exception.
	 */
	public static String encrypt(String data, String key) throws Exception {
		String outString;
		try{
			byte[] input = ByteUtil.hexToBytes(data);
			byte[] keyBytes = ByteUtil.hexToBytes(key);

			DESKeySpec desKey = new DESKeySpec(keyBytes);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, securekey);
			outString = ByteUtil.bytesToHex(cipher.doFinal(input));
		}catch (Exception e){
			e.printStackTrace();
			outString="";
		}
		return outString;
	}


	public static String decrypt(String data, String key) throws Exception {
		String outString ;
		try{
			byte[] input = ByteUtil.hexToBytes(data);
			byte[] keyBytes = ByteUtil.hexToBytes(key);

			DESKeySpec desKey = new DESKeySpec(keyBytes);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, securekey);
			outString = ByteUtil.bytesToHex(cipher.doFinal(input));
		}catch (Exception e){
			e.printStackTrace();
			outString = "";
		}

		return outString;
	}

	/**
	 * The 32 hex digit key splits into K1 and K2, giving E(K1, D(K2, E(K1, src))); a key shorter
	 * than 32 digits makes substring throw.
	 */
	public static String encryptTriple(String key,String src) throws Exception {
			String tempKeyOne = key.substring(0, 16);
			String tempKeyTwo = key.substring(16, 32);
			//加密- 解密- 加密
			String temp;
			String dest;
			temp = DesCipher.encrypt(src, tempKeyOne);
			temp = DesCipher.decrypt(temp, tempKeyTwo);
			dest = DesCipher.encrypt(temp, tempKeyOne);
			return dest;
	}

	public static String decryptTriple(String key,String src) throws Exception {
		String tempKeyOne = key.substring(0, 16);
		String tempKeyTwo = key.substring(16, 32);
		// 解密 加密 解密
		String dest;
		String temp;
		temp = DesCipher.decrypt(src, tempKeyOne);
		temp = DesCipher.encrypt(temp, tempKeyTwo);
		dest = DesCipher.decrypt(temp, tempKeyOne);
		return dest;
	}

	public static String encryptSigned(String key,String src) throws Exception {
		String dest=encryptTriple(key,src);
		String mac=encryptTriple(key,complementHex(src));
		return dest+mac;
	}

	public static String complementHex(String src) throws UnsupportedEncodingException {
		byte[] b=ByteUtil.hexToBytes(src);
		for(int i=0;i<src.length()/2;i++){
			// XOR with 0xffff leaves all ones in the byte's low 8 bits, so every bit is inverted:
			// 0x3C becomes 0xC3.
			b[i]=(byte) (b[i]^0xffff);
		}
		return ByteUtil.bytesToHex(b);
	}


	public static String cbcMac(String src,String key) throws Exception{
		String dest="";
		try {
			if(key.length()!=32) return null;
			int len=src.length();
			// one extra block always holds the padding
			int group=len/16+1;

			String[] temp=new String[group];
			// At least enough padding is appended to fill the last block, and anything past group
			// blocks is ignored: 10 digits give group 1 and the block src plus 800000; 16 digits
			// gain a whole 8000000000000000 block and group 2.
			if(len%16!=0){
				src+="80";
				for(int i=0;i<15-(len%16);i++)	src+="00";
			}else src+="8000000000000000";

			for(int i=0;i<group;i++)
				temp[i]=src.substring(i*16,i*16+16);

			dest=ByteUtil.xorHex(temp[0], "0000000000000000");
			String tmp=key.substring(0, 16);

			// Each later block is XORed with the single-DES encryption of the previous chain value
			// under the left key half; only the final chain value gets the triple step.
			for(int i=1;i<group;i++){
				String cipherBlock=DesCipher.encrypt(dest,tmp);
				dest=ByteUtil.xorHex(temp[i], cipherBlock);
			}

			dest=DesCipher.encryptTriple(key, dest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dest;
	}


}
