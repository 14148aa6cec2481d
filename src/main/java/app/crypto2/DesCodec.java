/*
 * Wraps native DES calls with Base64. encryptDes takes hex ciphertext from Jni.EncryptDES, decodes
 * that hex to bytes and Base64-encodes them. decryptDes reverses this by Base64-decoding to hex
 * before Jni.DecryptDES. An empty native result is logged and returned as "", and the key
 * arguments never reach the native calls.
 */
package app.crypto2;

import android.util.Log;

import com.soldavan.cardsdk.Jni;

import java.security.GeneralSecurityException;
import java.util.StringTokenizer;

/**
 * DES加密:1. 先encrypt 2.Base64转码
 * DES解密:1. 先Base64解码 2. decrypt
 *
 */
public class DesCodec {


    private static final String ALGORITHM = "DES";

    /**
     * DES加密
     */
    public static String encryptDes(String data, String key)
            throws GeneralSecurityException {
        String result = "";
        int len = data.length();
        String cipher = Jni.EncryptDES(data, len);
        if (cipher.equals("")) {
            Log.e(ALGORITHM, "Jni.EncryptDES Failed");
            return "";
        } else {
            result = replaceAll("", "", replaceAll("", "", Base64Codec.encode(HexUtil.hexToBytes(cipher.getBytes(), cipher.length()))));
        }
        return result;
    }

    /**
     * DES解密
     */
    public static String decryptDes(String data, String key)
            throws GeneralSecurityException {
        // 返回 ""
        String result = "";
        if (data != null && !data.equals("")) {
            data = replaceAll("", "", replaceAll("", "", data));
            new Base64Codec();
            // The decoded bytes are turned back into hex text because the native decryptor takes
            // hex.
            data = HexUtil.bytesToHex(Base64Codec.decode(data));

            int len = data.length();
            String cipher = Jni.DecryptDES(data, len);
            if (cipher.equals("")) {
                Log.e(ALGORITHM, "Jni.DecryptDES Failed");
                return "";
            }
            result = cipher;
        }
        return result;
    }


    /**
     * 将 s 中的 a 替换成 h
     */
    public static String replaceAll(String a, String h, String s) {
        // 返回"", 而非null
        String rs = "";
        // Every character of a is a delimiter and delimiters come back as tokens; a token equal to
        // a is replaced by h, so replaceAll(",", ";", "x,y") gives "x;y".
        StringBuffer ss = new StringBuffer("");
        StringTokenizer st = new StringTokenizer(s, a, true);
        while (st.hasMoreTokens()) {
            String ust = st.nextToken();

            if (ust.equals(a)) {
                ss.append(h);
            } else {
                ss.append(ust);
            }
        }
        rs = ss.toString();
        return rs;
    }
}
