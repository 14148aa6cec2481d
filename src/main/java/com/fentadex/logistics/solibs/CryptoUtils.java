/*
 * Static wrappers over the Java Cryptography Architecture. They cover ECB encryption and
 * decryption with PKCS#5 padding for DES, triple DES and AES, plus HMAC-SHA1 and RSA key-pair
 * generation. Each call builds a fresh Cipher or Mac, so the methods share no state and can be
 * called in any order. All checked crypto exceptions pass to the caller. Buddha cuts keys to 8, 24
 * and 16 bytes before calling the DES, triple DES and AES methods.
 */
package com.fentadex.logistics.solibs;

import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

//加密工具类
public abstract class CryptoUtils {
    /**
     * Standard JCA names for RSA keys and for MD5-with-RSA signatures.
     */
    public static final String rsaAlgorithm = "RSA";
    public static final String md5WithRsaAlgorithm = "MD5withRSA";

    /**
     * Map keys under which generateRsaKeyPair returns the two halves.
     */
    private static final String publicKeyName = "RSAPublicKey";
    private static final String privateKeyName = "RSAPrivateKey";

    /**
     * RSA生成key对
     */
    public static Map<String, Object> generateRsaKeyPair() throws Exception {
        // Each call produces a new random 2048-bit pair. Callers read the halves back with the
        // keys "RSAPublicKey" and "RSAPrivateKey" and cast them.
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(rsaAlgorithm);
        keyPairGen.initialize(2048);//秘钥长度

        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put(publicKeyName, publicKey);
        map.put(privateKeyName, privateKey);

        return map;
    }

    /**
     * AES加密 PKCS5Padding
     */
    public static byte[] encryptAes(byte[] content, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // ECB encrypts each 16-byte block on its own with no IV, so decryptAes needs only the same
        // key. PKCS5 padding rounds the output up to the next multiple of 16: 20 bytes in give 32
        // out.
        SecretKeySpec skcAes = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skcAes);

        return cipher.doFinal(content);
    }

    /**
     * DES加密 PKCS5Padding
     */
    public static byte[] encryptDes(byte[] content, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skcDes = new SecretKeySpec(key, "DES");
        // The DES block is 8 bytes and a padding block is always added, so 5 bytes in give 8 out
        // and 8 bytes in give 16.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skcDes);

        return cipher.doFinal(content);
    }

    /**
     * 3DES加密 PKCS5Padding
     */
    public static byte[] encrypt3Des(byte[] content, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skcDes = new SecretKeySpec(key, "DESede");
        // DESede is triple DES. With 24 key bytes it uses three separate 8-byte subkeys.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skcDes);

        return cipher.doFinal(content);
    }

    /**
     * 3DES加密 PKCS7Padding
     */
    public static byte[] encrypt3DesPkcs7(byte[] content, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skcDes = new SecretKeySpec(key, "DESede");
        // Differs from encrypt3Des only in the padding name. For an 8-byte block, PKCS7 and PKCS5
        // padding produce the same bytes.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skcDes);

        return cipher.doFinal(content);
    }

    /**
     * HmacSHA1加密
     */
    public static byte[] hmacSha1(byte[] content, byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
        // Produces the 20-byte HMAC-SHA1 of content. Any key length is accepted, and keys longer
        // than 64 bytes are hashed first under the HMAC rules.
        SecretKeySpec skcDes = new SecretKeySpec(key, "HmacSHA1");

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(skcDes);

        byte[] result = mac.doFinal(content);

        return result;
    }

    /**
     * AES解密
     */
    public static byte[] decryptAes(byte[] content, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skcAes = new SecretKeySpec(key, "AES");
        // Mode and padding must match encryptAes. A wrong key usually shows up as a
        // BadPaddingException when the padding check fails.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skcAes);
        return cipher.doFinal(content);
    }

    /**
     * DES解密
     */
    public static byte[] decryptDes(byte[] content, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skcDes = new SecretKeySpec(key, "DES");
        // The input length must be a multiple of 8, or doFinal throws IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skcDes);
        return cipher.doFinal(content);
    }

    /**
     * 3DES解密 PKCS5Padding
     */
    public static byte[] decrypt3Des(byte[] content, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skcDes = new SecretKeySpec(key, "DESede");
        // Reverses encrypt3Des, and needs the same 24 key bytes that were used to encrypt.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skcDes);
        return cipher.doFinal(content);
    }
}
