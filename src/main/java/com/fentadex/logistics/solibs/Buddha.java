/*
 * Encrypts and decrypts byte payloads under numbered policies whose settings come from the native
 * MonkeyKing engine. registerPolicy hands an encoded policy to MonkeyKing, saves a prefix of it in
 * SharedPreferences, and copies the engine's current settings into a PolicyConfig cached by policy
 * number. encrypt and decrypt first call ensurePolicyLoaded, which restores a missing policy from
 * SharedPreferences by registering it again. deriveKey then builds a key string from context
 * variables and a random hex factor and digests it, and the digest is cut to the cipher's key
 * size. Ciphertext travels as text in a policy-specific Base64 alphabet handled by MonkeyKing.
 */
package com.fentadex.logistics.solibs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Buddha {
    /**
     * Process-wide single instance, created lazily by getInstance.
     */
    static private Buddha instance = null;

    /**
     * registerPolicy reads this engine's getters right after resetEncryptPolicy and copies them
     * into a PolicyConfig. encrypt and decrypt then use that cached copy and call the engine only
     * for its Base64 codec.
     */
    private MonkeyKing monkeyKing = null;
    private Context context;

    /**
     * Policy settings keyed by the decimal string of the policy number, so policy 7 is stored
     * under "7". This class only adds entries, in registerPolicy.
     */
    public ConcurrentHashMap<String, PolicyConfig> policyCache = new ConcurrentHashMap<>();

    /**
     * Initialises the native engine with the hash of the app's signing certificates from
     * SignatureUtils, before any policy is registered.
     */
    private Buddha(Context _context){
        context = _context;
        monkeyKing = MonkeyKing.getInstance();
        monkeyKing.init(SignatureUtils.getSignatureHash(context));
    }

    /**
     * The first caller's context is reduced to its application context, so the singleton does not
     * hold on to an activity. Later calls ignore the argument.
     */
    static public Buddha getInstance(Context _context){
        if(instance == null){
            instance = new Buddha(_context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the policy number on success. Returns -1 when the input is null or empty, or when
     * the engine rejects it. Synchronized so that a second registration cannot reset the shared
     * engine while this one is still reading its getters.
     */
    public synchronized int registerPolicy(byte[] encPolicy){
        if((encPolicy != null) && (encPolicy.length > 0)){
            if(!monkeyKing.resetEncryptPolicy(encPolicy)){
                Log.i("Buddha", "addCharm Fail!'");
                return -1;
            }
            // Saved before caching so that ensurePolicyLoaded can restore the policy after a
            // process restart empties policyCache.
            savePolicyData(monkeyKing.getPolicyNumber(), encPolicy);

            PolicyConfig policyConfig = new PolicyConfig();
            policyConfig.setPolicyNumber(monkeyKing.getPolicyNumber());
            policyConfig.setBase64Table(monkeyKing.getBase64Table());
            policyConfig.setStaticFactors(monkeyKing.getStaticFactorArray());
            policyConfig.setDigestMethod(monkeyKing.getDigestMethod());
            policyConfig.setKeyCombineMethod(monkeyKing.getKeyCombineMethod());
            policyConfig.setEncryptMethod(monkeyKing.getEncryptMethod());
            policyConfig.setRandomFactorLength(monkeyKing.getRandomFactorLength());
            // Keyed by the decimal string, matching the lookups in encrypt, decrypt, deriveKey and
            // ensurePolicyLoaded.
            policyCache.put("" + policyConfig.getPolicyNumber(), policyConfig);

            return monkeyKing.getPolicyNumber();
        }
        return -1;
    }

    // Stores the first 77 bytes of the policy, bit-inverted and Base64-encoded.
    private synchronized void savePolicyData(int num, byte[] policyData) {
        // Only 0x4D bytes are kept, so the input must be at least that long or the copy throws
        // ArrayIndexOutOfBoundsException.
        byte[] newData = new byte[0x4D];
        for (int i = 0; i < 0x4D; i++) {
            newData[i] = policyData[i];
        }
        if ((newData != null) && (newData.length > 0)) {
            for (int i = 0; i < newData.length; i++) {
                // XOR with 0xFFFFFFFF flips every bit of the byte, so 0x0F becomes 0xF0.
                // loadPolicyData applies the same flip to undo it.
                newData[i] = ((byte) (newData[i] ^ 0xFFFFFFFF));
            }
            // Flag 2 is Base64.NO_WRAP, so the string has no line breaks. The preference key is
            // "a" plus the policy number, for example "a7".
            String s = Base64.encodeToString(newData, 2);
            // commit writes synchronously, so the entry is stored before registerPolicy returns.
            context.getSharedPreferences("buddha", 0).edit().putString("a" + num, s).commit();
        }
    }

    /**
     * Returns a map with "number". For nonzero policies it also holds "encrypt", the ciphertext as
     * bytes of the policy-alphabet Base64 text, and "random", the hex factor the caller must pass
     * to decrypt. Policy 0 yields only "number" = 0. Throws AlgorithmInvalidateException when the
     * policy is neither cached nor stored.
     */
    public HashMap<String, Object> encrypt(int policyNumber, byte[] data, Map<String, String> contextVariables) throws AlgorithmInvalidateException {
        HashMap<String, Object> encData = new HashMap<>();
        if(policyNumber == 0){
            encData.put("number", 0);
        }else{
            ensurePolicyLoaded(policyNumber);
            PolicyConfig policyConfig = policyCache.get(String.valueOf(policyNumber));
            if(policyConfig == null){
                throw new AlgorithmInvalidateException();
            }
            // Passing an empty random factor makes deriveKey generate a fresh one of the policy's
            // length, which is returned under "random".
            HashMap<String, Object> keys = deriveKey(policyNumber, contextVariables, "");
            byte[] encryptKey = (byte[])keys.get("key");
            byte[] encryptedContent = new byte[0];
            // Encrypt method 0x51 selects DES, 0x52 triple DES and 0x53 AES. Any other value
            // leaves encryptedContent as the empty array.
            switch (policyConfig.getEncryptMethod()){
                case 0x51:
                    byte[] key1 = new byte[0];
                    // Digests longer than 8 bytes are cut to their first 8, so a 16-byte MD5
                    // becomes an 8-byte DES key.
                    if(encryptKey.length != 8){
                        key1 = new byte[8];
                        for(int i = 0; i < key1.length; i++)
                            key1[i] = encryptKey[i];
                    }else{
                        key1 = encryptKey;
                    }
                    // Cipher exceptions are only printed, and encryptedContent then stays the
                    // empty array.
                    try {
                        encryptedContent = CryptoUtils.encryptDes(data, key1);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 0x52:
                    byte[] key2 = new byte[0];
                    // Triple DES needs 24 bytes. Raw MD5 (16 bytes) and raw SHA-1 (20 bytes)
                    // digests throw here. Hex forms (32 or 40 bytes) and raw SHA-256 (32 bytes)
                    // are cut to 24.
                    if(encryptKey.length != 24){
                        if(encryptKey.length < 24){
                            throw new AlgorithmInvalidateException();
                        }
                        key2 = new byte[24];
                        for(int i = 0; i < key2.length; i++)
                            key2[i] = encryptKey[i];
                    }else{
                        key2 = encryptKey;
                    }
                    try {
                        encryptedContent = CryptoUtils.encrypt3Des(data, key2);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 0x53:
                    byte[] key3 = new byte[0];
                    // An AES-128 key: a 32-byte SHA-256 digest or a 32-character hex MD5 is cut to
                    // its first 16 bytes.
                    if(encryptKey.length != 16){
                        key3 = new byte[16];
                        for(int i = 0; i < key3.length; i++)
                            key3[i] = encryptKey[i];
                    }else{
                        key3 = encryptKey;
                    }
                    try {
                        encryptedContent = CryptoUtils.encryptAes(data, key3);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            // Encoded with the policy's own alphabet through the native codec. decrypt reverses
            // this with decodeBase64 and the same table.
            encData.put("encrypt", monkeyKing.encodeBase64(encryptedContent, new String(policyConfig.getBase64Table())).getBytes());
            // Without this factor, decrypt cannot rebuild the same key string and therefore the
            // same key.
            encData.put("random", keys.get("random"));
            encData.put("number", policyConfig.getPolicyNumber());
        }
        return encData;
    }

    /**
     * Reads back what savePolicyData stored under "a" plus the number, undoing the Base64 and the
     * bit flip. Returns null when nothing is stored. Only the saved 77-byte prefix comes back.
     */
    private synchronized byte[] loadPolicyData(int policyNumber) {
        Log.i("Buddha", "getDataFromLocalCache begin");
        byte[] policyData;

        String s = context.getSharedPreferences("buddha", 0).getString("a" + policyNumber, "");
        Log.i("Buddha", "getDataFromLocalCache s:" + s);

        if (TextUtils.isEmpty(s)) {
            policyData = null;
        } else {
            // Flag 2 (NO_WRAP) matches the encoding used in savePolicyData.
            policyData = Base64.decode(s, 2);
            for (int i = 0; i < policyData.length; i++) {
                policyData[i] = ((byte) (policyData[i] ^ 0xFFFFFFFF));
            }
        }

        return policyData;
    }

    /**
     * Joins context variables in the order of the policy's static factors, using the policy's
     * separator, then appends the random factor and digests the result. For example, factors
     * {0x11, 0x12}, separator "-", path "/a", userid "u1" and random "9f" give "/a-u1-9f". Returns
     * "key" (the digest bytes) and "random" (the factor used). The policy must already be in
     * policyCache.
     */
    private HashMap<String, Object> deriveKey(int policyNumber, Map<String, String> contextVariables, String randomFactor){
        HashMap<String, Object> keys = new HashMap<String, Object>();
        PolicyConfig policyConfig = policyCache.get(policyNumber + "");

        StringBuilder combinedKey = new StringBuilder();

        String subString = "";

        // 0x31 joins with nothing, 0x32 with a space and 0x33 with a hyphen. Unknown values join
        // with nothing.
        switch (policyConfig.getKeyCombineMethod()) {
            case 0x31:
                subString = "";
                break;
            case 0x32:
                subString = " ";
                break;
            case 0x33:
                subString = "-";
                break;
            default:
                subString = "";
                break;
        }

        byte[] staticFactors = policyConfig.getStaticFactors();
        // Factor 0x11 takes the "path" variable and 0x12 takes "userid". Missing variables and
        // unknown factors are skipped without adding a separator. A repeated factor appends its
        // value again.
        for (byte factor:staticFactors) {
            switch (factor) {
                case 0x11:
                    if (contextVariables.get("path") != null) {
                        if (combinedKey.length() > 0) {
                            combinedKey.append("" + subString);
                        }
                        combinedKey.append(contextVariables.get("path"));
                    }

                    break;
                case 0x12:
                    if (contextVariables.get("userid") != null) {
                        if (combinedKey.length() > 0) {
                            combinedKey.append("" + subString);
                        }
                        combinedKey.append(contextVariables.get("userid"));
                    }
                    break;
                default:
                    break;
            }
        }

        // encrypt passes an empty factor, so a new one is generated. decrypt passes the factor
        // encrypt returned, so the same string, and thus the same key, is rebuilt.
        if(TextUtils.isEmpty(randomFactor)){
            randomFactor = generateRandomHex(policyConfig.getRandomFactorLength());
        }
        // The factor is appended only after at least one variable was added. With no variables the
        // key string stays empty, and the factor is returned but does not change the key.
        if ((combinedKey.length() > 0) && (randomFactor.length() > 0)) {
            combinedKey.append(subString + randomFactor);
        }

        byte[] digestKey = new byte[0];

        // 0x41 gives raw MD5 (16 bytes), 0x42 MD5 as lowercase hex text (32 bytes), 0x43 raw SHA-1
        // (20), 0x44 SHA-1 hex (40), 0x45 raw SHA-256 (32) and 0x46 SHA-256 hex (64). Other values
        // leave the key empty.
        switch (policyConfig.getDigestMethod()) {
            case 0x41:
                digestKey = DigestUtils.md5Digest(combinedKey.toString().getBytes());
                break;
            case 0x42: {
                byte[] md5Key = DigestUtils.md5Digest(combinedKey.toString().getBytes());
                try {
                    digestKey = HexCodec.toHex(md5Key).getBytes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 0x43:
                digestKey = DigestUtils.sha1Digest(combinedKey.toString().getBytes());
                break;
            case 0x44:
                digestKey = DigestUtils.sha1Digest(combinedKey.toString().getBytes());
                try {
                    digestKey = HexCodec.toHex(digestKey).getBytes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0x45:
                digestKey = DigestUtils.sha256Digest(combinedKey.toString().getBytes());
                break;
            case 0x46:
                digestKey = DigestUtils.sha256Digest(combinedKey.toString().getBytes());
                try {
                    digestKey = HexCodec.toHex(digestKey).getBytes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        keys.put("key", digestKey);
        keys.put("random", randomFactor);

        return keys;
    }

    /**
     * The inverse of encrypt. data is the policy-alphabet Base64 text as bytes, and randomFactor
     * is the value encrypt returned under "random"; the same variables must be supplied. Policy 0
     * returns data itself. An unknown method or a cipher exception yields an empty array.
     */
    public byte[] decrypt(int num, byte[] data, Map<String, String> variables, String randomFactor) throws AlgorithmInvalidateException {
        // Policy 0 means the data is returned unchanged.
        byte[] decryptedContent = data;
        if(num != 0){
            ensurePolicyLoaded(num);
            PolicyConfig policyConfig = policyCache.get(String.valueOf(num));
            if(policyConfig == null){
                throw new AlgorithmInvalidateException();
            }
            HashMap<String, Object> keys = deriveKey(num, variables, randomFactor);
            byte[] key = (byte[])keys.get("key");
            // Decoded with the same alphabet that encrypt used to encode.
            byte[] encryptedContent = monkeyKing.decodeBase64(new String(data), new String(policyConfig.getBase64Table()));
            decryptedContent = new byte[0];
            // Key trimming mirrors encrypt, so both sides cut the digest to identical key bytes.
            switch (policyConfig.getEncryptMethod()){
                case 0x51:
                    byte[] key1 = new byte[0];
                    if(key.length != 8){
                        key1 = new byte[8];
                        for(int i = 0; i < key1.length; i++)
                            key1[i] = key[i];
                    }else{
                        key1 = key;
                    }
                    try {
                        decryptedContent = CryptoUtils.decryptDes(encryptedContent, key1);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 0x52:
                    byte[] key2 = new byte[0];
                    if(key.length != 24){
                        if(key.length < 24){
                            throw new AlgorithmInvalidateException();
                        }
                        key2 = new byte[24];
                        for(int i = 0; i < key2.length; i++)
                            key2[i] = key[i];
                    }else{
                        key2 = key;
                    }
                    try {
                        decryptedContent = CryptoUtils.decrypt3Des(encryptedContent, key2);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 0x53:
                    byte[] key3 = new byte[0];
                    if(key.length != 16){
                        key3 = new byte[16];
                        for(int i = 0; i < key3.length; i++)
                            key3[i] = key[i];
                    }else{
                        key3 = key;
                    }
                    try {
                        decryptedContent = CryptoUtils.decryptAes(encryptedContent, key3);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return decryptedContent;
    }

    /**
     * Ensures policyCache holds the policy, restoring it from SharedPreferences through
     * registerPolicy when absent. Throws AlgorithmInvalidateException if nothing is stored.
     * Callers look the policy up again afterwards and throw if it is still missing.
     */
    private void ensurePolicyLoaded(int policyNumber) throws AlgorithmInvalidateException {
        PolicyConfig policyConfig = policyCache.get(String.valueOf(policyNumber));
        if(policyConfig == null){
            byte[] policyData = loadPolicyData(policyNumber);
            if((policyData != null) && (policyData.length > 0)){
                // Registering the stored prefix also passes it through resetEncryptPolicy and
                // savePolicyData again.
                registerPolicy(policyData);
            }else{
                throw new AlgorithmInvalidateException();
            }
        }
    }

    /**
     * Produces length random bytes from SecureRandom as lowercase hex, so the string is twice as
     * long: 4 bytes give 8 characters. A length of 0 gives an empty string.
     */
    public String generateRandomHex(byte length) {
        byte[] randomBytes = new byte[length];
        SecureRandom random = new SecureRandom();
        random.nextBytes(randomBytes);
        try {
            return HexCodec.toHex(randomBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Thrown when a policy cannot be found or loaded, or when its key is shorter than triple DES
     * needs.
     */
    static public class AlgorithmInvalidateException extends Exception {

    }
}
