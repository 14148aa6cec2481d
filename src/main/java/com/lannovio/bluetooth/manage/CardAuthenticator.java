/*
 * Runs a four-step authentication exchange with the card through CardCommandFacade.transceive,
 * using command bytes 0xC0 to 0xC3. Each response must echo the command byte at index 4 and carry
 * a little-endian length in bytes 2 and 3 that counts that echo byte plus the data from index 5.
 * Parsed fields are kept as hex strings in static fields exposed by getters, so the results are
 * shared process-wide. Each step nulls the fields it fills before sending, once its inputs pass
 * validation, so a failed exchange leaves them null.
 */
package com.lannovio.bluetooth.manage;

public class CardAuthenticator {

    private static String cardSerial = null;
    private static String cardVersion = null;
    private static String certificate = null;
    private static String publicKey = null;
    private static String ticket = null;
    private static String hash = null;
    private static String payload = null;

    /**
     * Sends the single byte 0xC0. The reply must declare length 34: the echo byte, a 32-byte
     * serial stored as 64 hex characters, then one version byte.
     */
    public static boolean verifyIdentity() {
        boolean ret = false;

        cardSerial = null;
        cardVersion = null;

        byte[] plainData = new byte[1];
        plainData[0] = (byte)0xC0;

        byte[] encryptedResult = CardCommandFacade.transceive(plainData.length, plainData);
        // Bytes 2 and 3 form the length, low byte first; 0x22 followed by 0x00 gives 34.
        if (encryptedResult != null
                && encryptedResult[4] == plainData[0]
                && (encryptedResult[2] & 0xff | encryptedResult[3] << 8 & 0xff00) == 34) {
            cardSerial = ByteUtils.bytesToHexString(encryptedResult, 5, 32);
            cardVersion = ByteUtils.bytesToHexString(encryptedResult, 5 + 32, 1);
            ByteUtils.logBleMessage("认证指令1成功！");
            ret = true;
        }

        return ret;
    }

    public static String getCardSerial() {
        return cardSerial;
    }

    public static String getCardVersion() {
        return cardVersion;
    }


    /**
     * Requires algorithm 1 to 3, a 64-hex-character random number and a certificate of at least
     * 128 hex characters. The command is 0xC1, the algorithm, the certificate bytes, then 32
     * random bytes. A 256-character certificate (128 bytes) makes a 162-byte command.
     */
    public static boolean authenticateWithCertificate(byte algorithm, String terminalCertificate, String randomNumber) {
        boolean ret = false;

        if ((algorithm == 1 || algorithm == 2 || algorithm == 3) &&
                randomNumber != null &&
                terminalCertificate != null &&
                randomNumber.length() == 64 &&
                terminalCertificate.length() >= 128) {

            certificate = null;
            publicKey = null;
            payload = null;

            byte[] plainData = ByteUtils.hexStringToBytes(terminalCertificate);

            byte[] command = new byte[plainData.length + 34];
            command[0] = (byte)0xC1;
            command[1] = algorithm;
            System.arraycopy(plainData, 0, command, 2, plainData.length);
            System.arraycopy(ByteUtils.hexStringToBytes(randomNumber), 0, command,
                    plainData.length + 2, 32);

            byte[] encryptedResult = CardCommandFacade.transceive(command.length, command);
            if (encryptedResult != null
                    && encryptedResult[4] == command[0]) {
                int size = encryptedResult[2] & 0xff | encryptedResult[3] << 8 & 0xff00;
                // At least 385 means the echo byte plus three 128-byte blocks.
                if (size >= 385) {
                    certificate = ByteUtils.bytesToHexString(encryptedResult, 5, 128);
                    publicKey = ByteUtils.bytesToHexString(encryptedResult, 5 + 128, 128);
                    // The payload is whatever follows the two 128-byte fields; a declared size of
                    // 400 leaves 143 payload bytes.
                    payload = ByteUtils.bytesToHexString(encryptedResult, 5 + 128 + 128, size - 128 - 128 - 1);
                    ByteUtils.logBleMessage("认证指令2成功！");
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Needs exactly 40 hex characters (20 bytes), sent after 0xC2. A reply of length 21 yields the
     * 20-byte hash.
     */
    public static boolean authenticateWithHash(String macAddress) {
        boolean ret = false;

        if (macAddress != null && macAddress.length() == 40) {

            hash = null;

            byte[] command = new byte[1 + 20];
            command[0] = (byte)0xC2;
            System.arraycopy(ByteUtils.hexStringToBytes(macAddress), 0, command, 1, 20);

            byte[] encryptedResult = CardCommandFacade.transceive(command.length, command);
            if (encryptedResult != null
                    && encryptedResult[4] == command[0]
                    && (encryptedResult[2] & 0xff | encryptedResult[3] << 8 & 0xff00) == 21) {
                hash = ByteUtils.bytesToHexString(encryptedResult, 5, 20);
                ByteUtils.logBleMessage("认证指令3成功！");
                ret = true;
            }
        }

        return ret;
    }

    public static String getHash() {
        return hash;
    }


    /**
     * Sends a 34-byte command: 0xC3, the algorithm, then 32 random bytes. A reply of exactly 265
     * bytes yields the certificate, the public key and an 8-byte ticket. It shares the certificate
     * and publicKey fields with authenticateWithCertificate, so whichever step ran last decides
     * what the getters return.
     */
    public static boolean authenticateWithKey(byte algorithm, String randomNumber) {
        boolean ret = false;

        if ((algorithm == 1 || algorithm == 2 || algorithm == 3) &&
                randomNumber != null &&
                randomNumber.length() == 64) {

            certificate = null;
            publicKey = null;
            ticket = null;

            byte[] command = new byte[1 + 32 + 1];
            command[0] = (byte)0xC3;
            command[1] = algorithm;
            System.arraycopy(ByteUtils.hexStringToBytes(randomNumber), 0, command, 1 + 1, 32);

            byte[] encryptedResult = CardCommandFacade.transceive(command.length, command);
            if (encryptedResult != null
                    && encryptedResult[4] == command[0]
                    && (encryptedResult[2] & 0xff | encryptedResult[3] << 8 & 0xff00) == 265) {
                certificate = ByteUtils.bytesToHexString(encryptedResult, 5, 128);
                publicKey = ByteUtils.bytesToHexString(encryptedResult, 5 + 128, 128);
                ticket = ByteUtils.bytesToHexString(encryptedResult, 5 + 128 + 128, 8);
                ByteUtils.logBleMessage("认证指令4成功！");
                ret = true;
            }
        }

        return ret;
    }

    public static String getCertificate() {
        return certificate;
    }

    public static String getPublicKey() {
        return publicKey;
    }

    public static String getTicket() {
        return ticket;
    }

    public static String getPayload() {
        return payload;
    }

}
