/*
 * Static helpers that digest bytes through MessageDigest, split a string into fixed-size pieces,
 * and render bytes as uppercase hex.
 */
package app.crypto2;

import java.security.MessageDigest;

public class CryptoUtil {
    
    
    public static byte[] digest2(byte[] bval) throws Exception {
        byte[] bretdata = null;
        MessageDigest messageDigest = MessageDigest.getInstance("");
        bretdata = messageDigest.digest(bval);
        return bretdata;
    }

    public static String digestString(String sval) throws Exception {
        // The digest bytes are turned into text with the platform charset, not into hex.
        String sretdata = new String(digest2(sval.getBytes()));
        return sretdata;
    }
    
    /**
     * @param data 数据
     * @param bytesPer 每组字节数
     */
    public static String[] splitByLength(String data, int bytesPer){
        int arrLen = data.length() / bytesPer;
        int overflow = data.length() % bytesPer;
        // A shorter final piece is kept, so "abcdefg" with 3 gives "abc", "def", "g".
        if(overflow !=0)arrLen++;
        String[] s = new String[arrLen];
        for (int i = 0; i < arrLen; i++) {
            if(i==arrLen-1&&overflow!=0){
                s[i] = data.substring(i * bytesPer, (i * bytesPer) + overflow);
            }else{
                s[i] = data.substring(i * bytesPer, (i * bytesPer) + bytesPer);
            }
        }
        return s;
    }
    
    
    public static String toHex(byte buf[])
    {
        StringBuffer strbuf = new StringBuffer(buf.length * 2);
        for (int i = 0; i < buf.length; i++)
        {
            // Nibbles above 9 are offset from 'A' minus 10 and the others from '0', so 0x3F gives
            // "3F".
            strbuf.append(
                    (char) (((buf[i] & 0xf0) >> 4) + (((((buf[i] & 0xf0) >> 4) > 9) ? 0x41 - 10 : 0x30))));
            strbuf.append(
                    (char) ((buf[i] & 0x0f) + (((((buf[i] & 0x0f)) > 9) ? 0x41 - 10 : 0x30))));
        }

        return strbuf.toString();
    }
}
