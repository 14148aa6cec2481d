/*
 * Hashes a string's default-charset bytes with a named MessageDigest algorithm and returns
 * lowercase hex, two characters per byte. Returns null if the algorithm is unknown.
 */
package com.fentadex.logistics.solibs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static String digestHex(String algorithm, String message){
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        md.update(message.getBytes());
        byte[] raw = md.digest();

        StringBuffer hexStr = new StringBuffer();
        for (int i = 0; i < raw.length; i++) {
            // Adding 0x100 forces three hex digits and substring drops the first: byte 0x0A gives
            // "10a", then "0a".
            hexStr.append(Integer.toString((raw[i] & 0xFF) + 0x100, 16).substring(1));
        }
        System.out.println("Hex format : " + hexStr.toString());

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i<raw.length; i++){
            // Builds the same text another way, padding single digits with a leading zero: 0x0A
            // gives "a", then "0a".
            String hex = Integer.toHexString(0xFF & raw[i]);
            if(hex.length()==1){
                hexString.append('0');
            }

            hexString.append(hex);
        }
        System.out.println("Hex format : " + hexString.toString());
        return hexString.toString();
    }

}
