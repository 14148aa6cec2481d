/*
 * Converts between bytes, hex strings, decimals and small integers, and adds block padding, a
 * CRC-8 and a random hex generator for card message building. Most helpers are static and
 * stateless. The only instance state is text, which is used by setText and appendText. Several
 * methods build on each other: decimalToHex feeds intToBytes into bytesToHex, and crc8 decodes its
 * input with hexToBytes. The array encoders pick a lower- or upper-case digit table, while the
 * string helpers always emit upper case.
 */
package codec;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class HexCodec {

	/**
	 * Lookup tables indexed by a nibble value from 0 to 15.
	 */
	private static final char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private static final char[] DIGITS_UPPER = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static char[] encodeHex(final byte[] data) {
        return encodeHex(data, true);
    }
	
    public static char[] encodeHex(final byte[] data, final boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    /**
     * Each input byte gives two characters, so the output is twice the input length. The high
     * nibble comes first, so 0x3F becomes '3','f' with the lower table.
     */
    protected static char[] encodeHex(final byte[] data, final char[] toDigits) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        
        // two characters from data.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }
    
    public static String encodeHexString(final byte[] data) {
        return encodeHexString(data, true);
    }
	
    public static String encodeHexString(final byte[] data, final boolean toLowerCase) {
        return encodeHexString(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }
    
    protected static String encodeHexString(final byte[] data, final char[] toDigits) {
        return new String(encodeHex(data, toDigits));
    }
    
    public static byte[] decodeHex(final char[] data) {

        final int len = data.length;

        // Hex pairs need an even length. "ABC" is rejected before any allocation.
        if ((len & 0x01) != 0) {
            throw new RuntimeException("Odd number of characters.");
        }

        final byte[] out = new byte[len >> 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            // Shifts the first digit into the high nibble and ORs in the second, so "2c" gives
            // 0x20 | 0xC = 0x2C.
            int f = hexDigitValue(data[j], j) << 4;
            j++;
            f = f | hexDigitValue(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }
    
    public String text;
    
    
	/**
	 * Character.digit returns -1 for anything outside 0-9, a-f and A-F. The index is passed
	 * through only so the error message can name the position.
	 */
	protected static int hexDigitValue(final char c, final int index) {
		final int val = Character.digit(c, 16);
		if (val == -1) {
			throw new RuntimeException("Illegal hexadecimal character "
					+ c + " at index " + index);
		}

		return val;
	}
	
	private byte[] toUtf8Bytes(char[] charArray) {
		  Charset utf8 = Charset.forName("UTF-8");
		  CharBuffer buffer = CharBuffer.allocate(charArray.length);
		  buffer.put(charArray);
		  ((Buffer) buffer).flip();
		  return utf8.encode(buffer).array();
		}

	private char[] fromUtf8Bytes(byte[] bytes) {
		  Charset utf8 = Charset.forName("UTF-8");
		  ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
		  buffer.put(bytes);
		  ((Buffer) buffer).flip();
		  return utf8.decode(buffer).array();
		}
	
        public static String decodeHexString(String strBuffer) throws Exception{
        	byte[] data=HexCodec.hexToBytes(strBuffer);
        	String strResult = new String(data,"");
        	return strResult;
        }
	
	public static String stringToHex(String strBuffer) throws UnsupportedEncodingException{
		String strResult = bytesToHex(String.valueOf(strBuffer).getBytes("")); 
		return strResult;
	}

        //strBuffer是要转换成16进制的字符串，sFixedLen要求定长的16进制字符串长度, 若实际长度超过sFixedLen、则截取，若小于，则补0.
        public static String toFixedLengthHex(String strBuffer, int sFixedLen) throws UnsupportedEncodingException{
		String strResult = bytesToHex(String.valueOf(strBuffer).getBytes("")); 
                
                // Works on hex digit count. A 4-digit result with sFixedLen 6 gets "00" appended,
                // and with sFixedLen 2 it is cut to its first two digits.
                int cCurrentLen = strResult.length();
                if(cCurrentLen >= sFixedLen){
                    strResult = strResult.substring(0,sFixedLen);
                }else{
		   for(int i=0;i< (sFixedLen - cCurrentLen);i++)
                            strResult = strResult + "0";
		}
		return strResult;
	}


	/**
	 * Always upper case. The masked nibbles index the table directly, so negative bytes such as -1
	 * give "FF".
	 */
	public static String bytesToHex(byte[] data){
		String strHex = new String();
		for (int i = 0; i < data.length; i++) {
			strHex = strHex + HexCodec.DIGITS_UPPER[(0xF0 & data[i]) >>> 4];
			strHex = strHex + HexCodec.DIGITS_UPPER[0x0F & data[i]];
			
		}
		return strHex;
	}
	
	public static String byteToHex(byte data){
		String strHex = new String();
			strHex = strHex + HexCodec.DIGITS_UPPER[(0xF0 & data) >>> 4];
			strHex = strHex + HexCodec.DIGITS_UPPER[0x0F & data];
		return strHex;
	}
	
	/**
	 * Only the lowest eight bits of data are used, so the result is always two digits.
	 */
	public static String intToHex(int data){
		String strHex = new String();
			strHex = strHex + HexCodec.DIGITS_UPPER[(0xF0 & data) >>> 4];
			strHex = strHex + HexCodec.DIGITS_UPPER[0x0F & data];
		return strHex;
	}
	
	/**
	 * parseInt gives the full value and the cast keeps its low eight bits, so "FF" becomes 255 and
	 * then the byte -1.
	 */
	public static byte hexToByte(String strHex){
		return (byte) Integer.parseInt(strHex,16); 
	}
	

	public static void demo(String[] args) {
  
        String szJavaByte = encodeHexString("".getBytes());
        String szJavaString = new String(decodeHex(szJavaByte.toCharArray()));
        System.out.println("转锟斤拷前锟斤拷" + "");
        System.out.println("" + szJavaByte);
        System.out.println("" + szJavaString);
	}

	/**
	 * XORs in place. Both arrays need at least len elements, or an ArrayIndexOutOfBoundsException
	 * is thrown.
	 */
	void xorInto(byte dst[], byte src[], int len) {
		for (int i = 0; i < len; i++) {
			dst[i] ^= src[i];
		}
	}
	
	
		/**
		 * With type 0 the bytes are big-endian: 0x1234 with size 2 gives {0x12, 0x34}. Any other
		 * type writes the same shifts mirrored, giving little-endian {0x34, 0x12}. A size under 4
		 * keeps only the low bytes.
		 */
		public static byte[] intToBytes(int source,int size,int type)
		{
			byte[] destBytes = new byte[size];
			for(int i = 0; i<size;i++)
			{
				if(type!=0)
				{
					destBytes[size-1-i] = (byte) (source>>(size-1-i)*8);
				}
				else
				{
				    destBytes[i] = (byte) (source>>(size-1-i)*8);
				}
			}
			return destBytes;
		}
		
		
		/**
		 * len counts hex digits, so "300" with len 4 becomes the 2 bytes {0x01, 0x2C}, which is
		 * "012C".
		 */
		public static String decimalToHex(String strBuffer,int len){
			return bytesToHex(intToBytes(Integer.parseInt(strBuffer),len/2,0));
		}
		
		/**
		 * Length is halved with integer division, so a trailing odd digit is ignored: "ABC" gives
		 * the single byte 0xAB.
		 */
		public static byte[] hexToBytes(String strHex){
			byte[] data = new byte[strHex.length()/2];
			int n = strHex.length();
			for (int i = 0;i < n/2;i++){
				data[i] = hexToByte(strHex.substring(i*2,i*2+2));	
			}		
			return data;
		}
		
		
		/**
		 * Pads to a multiple of 8 bytes with 0x80 and then 0x00. "1122" is 2 bytes, so 6 are
		 * added: 1122800000000000. Input that is already aligned gets a whole extra block of 80
		 * and seven 00 bytes, unless oType is 0.
		 */
		public static byte[] hexToPaddedBytes(String strHex, int oType) {
			byte[] data;
			int n = strHex.length();
			int padLen =0;
			if((n/2)%8!=0)
			{
			    padLen =8 - (n/2)%8;
			}
			else
			{
				padLen =8;
			}
			
			// with oType 0, data already aligned to 8 bytes is left unpadded
			if(oType == 0 && padLen == 8)
			{
				//do nothing;
			}
			else
			{
				for(int i=0;i<padLen;i++)
				{
					if(i==0)
					{
						strHex = strHex+"80";
					}
					else
					{
						strHex = strHex+"00";
					}
				}
			}
			
			data = new byte[strHex.length()/2];
			n = strHex.length();
			for (int i = 0;i < n/2;i++){
				data[i] = hexToByte(strHex.substring(i*2,i*2+2));	
			}		
			return data;
		}
		
		/**
		 * Same padding rule as hexToPaddedBytes, but it returns the padded hex text instead of
		 * decoding it.
		 */
		public static String padHexBlock(String strHex, int oType) {
			int n = strHex.length();
			int padLen =0;
			
			if((n/2)%8!=0)
			{
			    padLen =8 - (n/2)%8;
			}
			else
			{
				padLen =8;
			}
			
			// with oType 0, data already aligned to 8 bytes is left unpadded
			if(oType == 0 && padLen == 8)
			{
				//do nothing;
			}
			else
			{
				for(int i=0;i<padLen;i++)
				{
					if(i==0)
					{
						strHex = strHex+"80";
					}
					else
					{
						strHex = strHex+"00";
					}
				}
			}
			
			return strHex;
		}
		
		/**
		 * Bitwise CRC that shifts right, starting at 0xFF with no final XOR. For input "FF", the
		 * first XOR gives 0, and eight shifts of 0 leave 0 whatever poly is.
		 */
		public static int crc8(int poly, String strHex){
			int crc = 0xff;
			int temp = 0;
			byte[] data = hexToBytes(strHex);
			
			for (int i = 0; i < data.length; i++){
				// Masking with 0x00ff turns a negative byte back into 0-255 before it is mixed
				// into the register.
				crc = crc ^ (0x00ff & ((int) data[i]));
				for (int j = 0; j < 8; j++){
					temp = crc&0x01;
					// When the bit shifted out is 1, the polynomial is XORed into the register
					// after the shift.
					if( temp==0x01){
						crc = crc >> 1;
						crc = crc ^ poly;
					}
					else{
						crc = crc >> 1;
					}
				}
			}
			crc = crc & 0xff;
			return crc;
		}
		
		public static String blankString(String spliter,String splitNumber){
			return new String();
		}
		
		
		
		/**
		 * len counts bytes, so the result has 2 * len hex digits.
		 */
		public static String randomHex(int len){
			String strHex = new String();				
			for (int i = 0; i < len; i++){
				strHex = strHex + byteToHex((byte)(Math.random()*255));
			}
			return strHex;
		}

		/**
		 * Prefixes the stored text to the argument. If setText was never called, the prefix is
		 * "null".
		 */
		public String appendText(String strBuffer){
			String strResult = new String();
			strResult = text + strBuffer;
			return strResult;
		}
	
	
	public void setText(String str){
		text = str;
	}
	
}
