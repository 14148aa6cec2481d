/*
 * Static helpers for converting between hex text and bytes, padding hex text to 8-byte blocks, and
 * XOR-ing byte arrays.
 */
package app.crypto2;

public final class ByteUtil {
	public static byte[] hexToBytes(String hex) {
		byte[] bts = null;
		// Null or single-character input returns null, and an odd trailing digit is dropped, so
		// "ABC" gives the single byte 0xAB.
		if (hex != null && hex.length() >= 2) {
			bts = new byte[hex.length()/2];
			for (int i = 0; i < bts.length; i++) {
				bts[i] = (byte) Integer.parseInt(hex.substring(i*2, i*2+2), 16);
			}
		}
		return bts;
	}
	
	public static String bytesToHex(byte [] bts) {
		String des = "";
		if (bts != null) {
			int len = bts.length;
	        String tmp = null;
	        for (int i = 0; i < len; i++) {
	            tmp = (Integer.toHexString(bts[i] & 0xFF));
	            if (tmp.length() == 1) {
	            	des += ("0" + tmp);
	            }
	            else {
	            	des += (tmp);
	            }
	        }
	        // Output is uppercase with two digits per byte; null input returns null.
	        return des.toUpperCase();
		}
		return null;
	}
	
	public static String padToBlock(String str){
		String strResult=null;
		int len=str.length();
		if(len==0){
			strResult="";
		}else{
			if(len%2!=0){
				str=str+"0";
			}
		}
		// Padding is decided from the byte count before any odd-digit fix. Example: "1122" is 2
		// bytes, so it gets "80" and then five "00", making 8 bytes; input that already fills
		// whole 8-byte blocks gets nothing.
		int blockLen=(len>>1)%8;
		if(blockLen==0){
			strResult=str + "";
		}else{
			strResult=str + "80";
			
			blockLen++;
			if(blockLen%8!=0){
				for(int i=0;i<8-blockLen%8;i++){
					strResult=strResult + "00";
				}
			}	
		}
		return strResult;
	}
	
	public static byte[] xor(byte[] bt1, byte[] bt2) {
		// The result has bt1's length, so bt2 must be at least that long.
		int len = bt1.length;
		byte[] btCpy = new byte[len];
		for (int i = 0; i < len; i++) {
			btCpy[i] = (byte)(bt1[i] ^ bt2[i]);
		}
		return btCpy;
	}
	
	public static String xorHex(String hex1, String hex2) {
		return bytesToHex(xor(hexToBytes(hex1), hexToBytes(hex2)));
	}
}
