/*
 * Every method returns null instead of throwing, whether the hex is malformed, a length is wrong
 * or the cipher fails. calculateMac runs single DES over the left key half for each block, then
 * calls desCrypt twice on the last block, so both methods share the same key-length rules.
 */
package com.android.recharge;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.lannovio.bluetooth.manage.ByteUtils;

/**
 * DES / triple-DES helpers of the OBU secure messaging (hex in, hex out): ECB encryption and
 * decryption under a 16-byte key, and the ISO 9797-1 algorithm 3 ("retail") MAC whose initial
 * value is the card challenge.
 */
public class ApduSecurity {

    /**
     * @param mode 0 encrypt, 1 decrypt
     * @param alg  0 triple DES with a 16-byte key (a key of 8 bytes gives single DES)
     */
    public static String desCrypt(byte mode, byte alg, String data, String key) {
        try {
            byte[] k = ByteUtils.hexStringToBytes(key);
            Cipher c;
            if (k.length == 8) {
                c = Cipher.getInstance("DES/ECB/NoPadding");
                c.init(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"));
            } else {
                // A 16-byte key K1K2 becomes the 24-byte key K1K2K1 by copying its first 8 bytes
                // to the end. Any other length under 16 bytes throws and yields null.
                byte[] k24 = new byte[24];
                System.arraycopy(k, 0, k24, 0, 16);
                System.arraycopy(k, 0, k24, 16, 8);
                c = Cipher.getInstance("DESede/ECB/NoPadding");
                c.init(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k24, "DESede"));
            }
            // NoPadding requires the data to be a whole number of 8-byte blocks.
            byte[] out = c.doFinal(ByteUtils.hexStringToBytes(data));
            return ByteUtils.bytesToHexString(out, 0, out.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** Retail MAC of data (padded 80 00..) under the 16-byte key, chained from the 8-byte initial value. */
    public static String calculateMac(String key, String initValue, String data) {
        try {
            byte[] k = ByteUtils.hexStringToBytes(key);
            byte[] d = ByteUtils.hexStringToBytes(data);
            // Padding is always added: 10 data bytes give n = 16 (0x80 then five zeros), and 8
            // bytes also give n = 16, a whole extra block.
            int n = (d.length / 8 + 1) * 8;
            byte[] p = new byte[n];
            System.arraycopy(d, 0, p, 0, d.length);
            p[d.length] = (byte) 0x80;
            byte[] left = new byte[8];
            System.arraycopy(k, 0, left, 0, 8);
            Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(left, "DES"));
            // initValue must decode to 8 bytes, because each block is XORed into all 8 of them.
            byte[] block = ByteUtils.hexStringToBytes(initValue);
            for (int i = 0; i < n; i += 8) {
                for (int j = 0; j < 8; j++) block[j] ^= p[i + j];
                block = des.doFinal(block);
            }
            String last = ByteUtils.bytesToHexString(block, 0, 8);
            // Hex characters 16 to 31 are the right key half K2, and 0 to 15 the left half K1. An
            // 8-byte key makes desCrypt use single DES.
            String dec = desCrypt((byte) 1, (byte) 0, last, key.substring(16, 32));
            return desCrypt((byte) 0, (byte) 0, dec, key.substring(0, 16));
        } catch (Exception e) {
            return null;
        }
    }
}
