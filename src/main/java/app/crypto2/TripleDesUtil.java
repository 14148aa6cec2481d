/*
 * Encrypts and decrypts byte arrays with the DESede cipher, using the provider's default mode and
 * padding for that name, and formats bytes as colon-separated hex. Any failure is printed and
 * returns null instead of throwing.
 */
package app.crypto2;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class TripleDesUtil {

    private static final String ALGORITHM = "DESede";

    public static byte[] encrypt(byte[] key, byte[] plainData) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(plainData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(byte[] key, byte[] data) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // The plaintext is decoded as text in the platform default charset, unlike encrypt,
            // which returns raw bytes.
            return new String(cipher.doFinal(data));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toHexColon(byte[] buffer) {
        String hex = "";
        for (int i = 0 ; i < buffer.length; i++) {
            // Masking with 0xFF keeps negative bytes positive and single digits get a leading
            // zero, so {0x0A, 0xFF} becomes 0A:FF; an empty array gives an empty string.
            String h = Integer.toHexString(buffer[i] & 0xFF);
            if (h.length() == 1) {
                hex += "0" + h;
            } else {
                hex += h;
            }
            if (i < buffer.length - 1) {
                hex += ":";
            }
        }
        return hex.toUpperCase();
    }

    public static void main(String[] args) {
    }
}
