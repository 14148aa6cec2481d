/*
 * Hex and chunking helpers on raw arrays: ASCII hex digits to bytes and back, plus splitting
 * strings or byte arrays into fixed-size pieces.
 */
package app.crypto2;

public class HexUtil {
    public HexUtil() {

    }

    /**
     * Reads nBTLen ASCII hex digits two at a time, the first as the high nibble; the bytes of "1a"
     * give 0x1 shifted left 4 plus 0xA, the byte 0x1A.
     */
    public static byte[] hexToBytes(byte[] bytes, int nBTLen) {
        byte[] bBuf = new byte[nBTLen / 2];
        int i = 0;

        for (int m = 0; i < (nBTLen + 1) / 2; ++i) {
            bBuf[i] = hexCharToNibble(bytes[m++]);

            byte cTmp;
            // A missing second digit counts as zero.
            if (m 	>= nBTLen) {
                cTmp = 0;
                ++m;
            } else {
                cTmp = hexCharToNibble(bytes[m++]);
            }

            bBuf[i] = (byte) (bBuf[i] << 4);
            bBuf[i] = (byte) (bBuf[i] + cTmp);
        }
        return bBuf;
    }

    /**
     * Digits 0-9 give 0 to 9 and letters A-F in either case give 10 to 15; any other byte is
     * offset by 48 like a digit.
     */
    public static byte hexCharToNibble( byte bData) {
        byte bTmp;
        if(bData < 0x30 || bData > 0x66) {
            bTmp = (byte) (bData - 48);
        } else {
            if(bData >= 0x30 && bData <= 0x39) {
                bTmp = (byte) (bData - 48);
            } else if(bData >= 0x41 && bData <= 0x46) {
                bTmp = (byte) (bData - 65 + 10);
            } else if(bData >= 0x61 && bData <= 0x66) {
                bTmp = (byte) (bData - 97 + 10);
            } else {
                bTmp = (byte) (bData - 48);
            }
        }
        return bTmp;
    }

    public static String bytesToHex(byte[] vert) {
        char[] retstr = new char[vert.length * 2];
        int digit;

        for(int i = 0; i < vert.length; ++i) {
            // Masking before the shift drops sign extension, so a negative byte such as 0xF0 still
            // yields F then 0; letters come out in upper case.
            digit = (char)((vert[i] & 240) >> 4 & 15);
            retstr[i * 2] = (char)(digit > 9?digit + 65 - 10:digit + 48);
            digit = (char)(vert[i] & 15);
            retstr[i * 2 + 1] = (char)(digit > 9?digit + 65 - 10:digit + 48);
        }

        return new String(retstr);
    }

    public static String[] splitString(String str,int len){
        String[] str2String;

        int n = str.length();
        // The count rounds up so a remainder gets its own shorter last piece: "ABCDEFG" with len 3
        // gives ABC, DEF, G; len 0 throws ArithmeticException.
        int num = n/len;
        if(n%len != 0){
            num++;
        }
        str2String  =  new String[num];

        for(int i = 0; i < num; i++){
            if(i == num - 1 && n%len != 0){
                str2String[i] = str.substring(i * len, i * len+n%len);
            }
            else
                str2String[i] = str.substring(i * len, i * len + len);
        }

        return str2String;
    }

    public static byte[][] splitBytes(byte[] src,int len){
        byte[][] data;
        int n = src.length;
        int num = n/len;
        if(n%len != 0){
            num++;
        }
        data  =  new byte[num][];

        for(int i = 0; i < num; i++){
            // Unlike splitString, every piece is len bytes long, so the last one is zero-filled:
            // five bytes with len 2 give [b0,b1], [b2,b3], [b4,0].
            byte[] subb = new byte[len];
            if(i == num - 1 && n%len != 0){
                System.arraycopy(src, i * len, subb, 0, n%len);
            }else{
                System.arraycopy(src, i * len, subb, 0, len);
            }
            data[i] = subb;
        }
        return data;
    }
}
