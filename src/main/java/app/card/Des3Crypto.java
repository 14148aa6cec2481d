package app.card;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (DESede, CBC, no padding, zero IV) crypto engine.
 */
public class Des3Crypto {

    public static final String TRANSFORMATION = "DESede/CBC/NoPadding";

    /**
     * 3DES data encryptor (CBC, zero IV).
     *
     * @param data data to be encrypted by the key.
     * @param key  key of data to be encrypted.
     * @return encrypted data, or zeros of the data's length on failure.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            Cipher c = Cipher.getInstance(TRANSFORMATION);
            c.init(Cipher.ENCRYPT_MODE, buildKey(key), new IvParameterSpec(zeroIv()));
            return c.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[data.length]; // zeros.
    }


    /**
     * 3DES data decryption (CBC, zero IV).
     *
     * @param data data to be decrypted by the key.
     * @param key  key of data to be decrypted.
     * @return decrypted data, or zeros of the data's length on failure.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            Cipher c = Cipher.getInstance(TRANSFORMATION);
            c.init(Cipher.DECRYPT_MODE, buildKey(key), new IvParameterSpec(zeroIv()));
            return c.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new byte[data.length]; // zeros.
    }


    /**
     * Builds a 24 bytes DESede key by copying the given key and
     * repeating its first 8 bytes as the third key part.
     *
     * @param key 2-key (16 bytes) key.
     * @return the secret key, or null on failure.
     */
    private static SecretKey buildKey(byte[] key) {
        try {
            /* 112bits (2-key) to 168bits (3-key) */
            byte[] key24 = new byte[24];
            System.arraycopy(key, 0, key24, 0, key.length); // 2-key.
            for (int i = 0; i < 8; i++) // 3-key.
                key24[i + 16] = key[i];
            DESedeKeySpec keySpec = new DESedeKeySpec(key24);
            return SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] expandTo24Bytes(byte[] key) {
        byte[] key24 = new byte[24];
        try {
            /* 112bits (2-key) to 168bits (3-key) */
            key24 = new byte[24];
            System.arraycopy(key, 0, key24, 0, 16); // 2-key.
            System.arraycopy(key, 0, key24, 16, 8); // 3-key.
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key24;
    }
    /**
     * 3DES default IV: 8 bytes of zeros.
     *
     * @return zero'ed byte array.
     */
    private static byte[] zeroIv() {
        return new byte[8];
    }
}// end of class Des3Crypto
