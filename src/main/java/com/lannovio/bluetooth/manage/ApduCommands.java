/*
 * Wraps smart-card APDU exchanges for file selection, certificate and key storage, signing and
 * card issuance. Every exchange follows one pattern: the command hex strings are placed in a
 * String array, `CardCommandFacade.sendCommandsEncrypted` must return 0, and then `sendApduList`
 * must return 36864 (status word 9000). After that, the code reads each card reply back from the
 * same array slot that held the command, usually dropping the last four hex characters, which are
 * the status word. Callers get either a boolean, null, or an int that is 0 on success and
 * otherwise a facade error or the failing status word.
 */
package com.lannovio.bluetooth.manage;

import com.android.recharge.ApduSecurity;

public class ApduCommands {
    /**
     * Sends one fixed command and reports true only when both facade calls succeed; the argument
     * does not affect the command.
     */
    public static boolean verifyExternalAuth(int algorithm) {
        boolean result = false;
        String[] apduList = new String[1];
        apduList[0] = "80AE04000400120011";
        if (CardCommandFacade.sendCommandsEncrypted(1, apduList) == 0 && CardCommandFacade.sendApduList(1, apduList) == 36864) {
            result = true;
        }
        return result;
    }

    /**
     * The fileid must be exactly four hex characters (two bytes) to match the Lc of 02 in this
     * SELECT header.
     */
    public static boolean selectFile(String fileid) {
        boolean result = false;
        String[] apduList = new String[1];
        apduList[0] = "00A4000002" + fileid;
        if (CardCommandFacade.sendCommandsEncrypted(1, apduList) == 0 && CardCommandFacade.sendApduList(1, apduList) == 36864) {
            result = true;
        }
        return result;
    }

    /**
     * Selects the file, then writes the hex string with UPDATE BINARY in chunks, optionally
     * MAC-protected; returns 0 on success, -1 for null, empty or overlong input, else the failing
     * facade or status code.
     */
    public static int writeCertificate(int fileid, String certificate_chain, boolean isNeedAuth) {
        int status;
        String[] apduList = new String[2];
        byte[] file_id_by = ByteUtils.intToBeBytes(fileid);
        ByteUtils.logBleMessage("readCer fileid = " + fileid);
        if (certificate_chain != null) {
            // The limit counts hex characters, so at most 2047 data bytes are accepted.
            if (certificate_chain.length() != 0 && certificate_chain.length() < 4096) {
                String file_id_str = ByteUtils.bytesToHexString(file_id_by, 2, 2);
                apduList[0] = "00A4000002" + file_id_str;
                int ret2 = CardCommandFacade.sendCommandsEncrypted(1, apduList);
                // The assignment inside the condition lets the method return either the facade
                // error or the SELECT status word through one variable.
                if (ret2 != 0 || (ret2 = CardCommandFacade.sendApduList(1, apduList)) != 36864) {
                    return ret2;
                }
                // The data written is prefixed with its length in bytes
                byte[] cert_len_by = ByteUtils.intToBeBytes(certificate_chain.length() / 2);
                // Example: 600 hex chars (300 bytes) get the prefix 012C, giving 604 chars to
                // send.
                String certificate_chain2 = String.valueOf(ByteUtils.bytesToHexString(cert_len_by, 2, 2)) + certificate_chain;
                int temp = certificate_chain2.length();
                int index = 0;
                // Chunks are 494 hex chars (247 bytes); for 604 chars this sends 247 bytes at byte
                // offset 0, then 55 bytes at offset 247.
                while (temp > 0) {
                    int len = 494;
                    if (temp < 494) {
                        len = temp;
                    }
                    System.out.println("len = " + len);
                    System.out.println("index = " + index);
                    System.out.println("temp = " + temp);
                    // index counts hex characters, so halving gives the byte offset used as P1P2.
                    byte[] offset_by = ByteUtils.intToBeBytes(index / 2);
                    byte[] len_by = ByteUtils.intToLeBytes(len / 2);
                    if (isNeedAuth) {
                        // 4 extra bytes for the MAC appended to the data
                        len_by = ByteUtils.intToLeBytes((len / 2) + 4);
                    }
                    if (isNeedAuth) {
                        // GET CHALLENGE is repeated for every chunk, so each MAC uses a fresh
                        // random value.
                        apduList[0] = "0084000008";
                        ret2 = CardCommandFacade.sendCommandsEncrypted(1, apduList);
                        if (ret2 != 0 || (ret2 = CardCommandFacade.sendApduList(1, apduList)) != 36864) {
                            return ret2;
                        }
                        // The first 16 hex chars (8 bytes) of the challenge reply serve as the MAC
                        // input key material.
                        String session_key = apduList[0].substring(0, 16);
                        String offset_str = ByteUtils.bytesToHexString(offset_by, 2, 2);
                        String len_str = ByteUtils.bytesToHexString(len_by, 0, 1);
                        String certificate_chain_temp = certificate_chain2.substring(index, index + len);
                        String raw_msg = String.valueOf("04D6") + offset_str + len_str + certificate_chain_temp;
                        String smac = ApduSecurity.calculateMac("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", session_key, raw_msg);
                        if (smac == null) {
                            return -1;
                        }
                        ByteUtils.logBleMessage("smac = " + smac);
                        // Only the first 8 hex chars (4 bytes) of the MAC are appended, matching
                        // the extra 4 counted in Lc.
                        apduList[0] = String.valueOf(raw_msg) + smac.substring(0, 8);
                    } else {
                        String offset_str2 = ByteUtils.bytesToHexString(offset_by, 2, 2);
                        String len_str2 = ByteUtils.bytesToHexString(len_by, 0, 1);
                        apduList[0] = "00D6" + offset_str2 + len_str2 + certificate_chain2.substring(index, index + len);
                    }
                    int ret3 = CardCommandFacade.sendCommandsEncrypted(1, apduList);
                    if (ret3 != 0) {
                        return ret3;
                    }
                    status = CardCommandFacade.sendApduList(1, apduList);
                    if (status != 36864) {
                        return status;
                    }
                    temp -= len;
                    index += len;
                }
                return 0;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Reads the two-byte length header at offset 0, then reads the data after it; returns the
     * concatenated hex with status words removed, or null on any failure.
     */
    public static String readCertificate(int fileid) {
        String[] apduList = new String[2];
        byte[] file_id_by = ByteUtils.intToBeBytes(fileid);
        ByteUtils.logBleMessage("readCer fileid = " + fileid);
        String file_id_str = ByteUtils.bytesToHexString(file_id_by, 2, 2);
        apduList[0] = "00A4000002" + file_id_str;
        // READ BINARY of two bytes from offset 0 fetches the length header written by
        // writeCertificate.
        apduList[1] = "00B0000002";
        if (CardCommandFacade.sendCommandsEncrypted(2, apduList) != 0) {
            return null;
        }
        if (CardCommandFacade.sendApduList(2, apduList) == 36864) {
            // The first two bytes of the file hold the length of the stored data
            byte[] cert_len_temp = ByteUtils.hexStringToBytes(apduList[1]);
            int temp = cert_len_temp[1] & 255;
            // Example: header bytes 01 2C give total 300.
            int total = ((cert_len_temp[0] << 8) & 65280) | temp;
            ByteUtils.logBleMessage("cer total = " + total);
            boolean is_first = true;
            int index_for_bb = 2;
            String certificate_chain = null;
            // Reads at most 120 bytes per command starting at byte offset 2; total 300 reads 120
            // at 2, 120 at 122 and 60 at 242.
            while (total > 0) {
                int len = total > 120 ? 120 : total;
                byte[] offset_by = ByteUtils.intToBeBytes(index_for_bb);
                byte[] len_by = ByteUtils.intToLeBytes(len);
                String offset_str = ByteUtils.bytesToHexString(offset_by, 2, 2);
                String len_str = ByteUtils.bytesToHexString(len_by, 0, 1);
                apduList[0] = "00B0" + offset_str + len_str;
                if (CardCommandFacade.sendCommandsEncrypted(1, apduList) != 0 || CardCommandFacade.sendApduList(1, apduList) != 36864) {
                    return null;
                }
                if (is_first) {
                    // Each reply ends with the four-hex-char status word, which is cut off before
                    // appending.
                    certificate_chain = apduList[0].substring(0, apduList[0].length() - 4);
                    is_first = false;
                } else {
                    certificate_chain = String.valueOf(certificate_chain) + apduList[0].substring(0, apduList[0].length() - 4);
                }
                total -= len;
                index_for_bb += len;
            }
            // When the header length is 0 the loop never runs and null is returned.
            if (certificate_chain != null) {
                ByteUtils.logBleMessage("get cer len = " + certificate_chain.length());
                return certificate_chain;
            }
            return certificate_chain;
        }
        return null;
    }

    /**
     * Returns the response data (with its status word) for a pending-data status, or null when the
     * status does not match or the exchange fails.
     */
    public static String getResponse(int sW2) {
        String result = null;
        // Status 0x61XX: fetch the XX bytes of pending response data
        if ((sW2 & 24832) == 24832) {
            // Le is the low byte of the status; for example 0x6110 gives 00C0000010.
            String apdu = String.format("00C00000%02X", Integer.valueOf(sW2 & 255));
            String[] apduList = {apdu};
            if (CardCommandFacade.sendCommandsEncrypted(1, apduList) == 0 && CardCommandFacade.sendApduList(1, apduList) == 36864) {
                result = apduList[0];
            }
        }
        return result;
    }

    /**
     * Selects the key file and gets a challenge, then sends a fixed MAC-protected command and
     * decrypts its reply into a 256-hex-char key; returns null on any failure.
     */
    public static String readPublicKey(int fileid) {
        int SW2;
        String[] apduList = new String[2];
        byte[] file_id_by = ByteUtils.intToBeBytes(fileid);
        ByteUtils.logBleMessage("readKey fileid = " + fileid);
        String file_id_str = ByteUtils.bytesToHexString(file_id_by, 2, 2);
        apduList[0] = "00A4000002" + file_id_str;
        apduList[1] = "0084000008";
        if (CardCommandFacade.sendCommandsEncrypted(2, apduList) == 0 && CardCommandFacade.sendApduList(2, apduList) == 36864) {
            String session_key = apduList[1].substring(0, 16);
            String raw_msg = "04C5920004";
            String smac = ApduSecurity.calculateMac("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", session_key, "04C5920004");
            if (smac != null) {
                ByteUtils.logBleMessage("smac = " + smac);
                apduList[0] = String.valueOf(raw_msg) + smac.substring(0, 8);
                // Both 9000 and the pending-data status are accepted; in the latter case the data
                // is fetched with getResponse before use.
                if (CardCommandFacade.sendCommandsEncrypted(1, apduList) == 0 && ((SW2 = CardCommandFacade.sendApduList(1, apduList)) == 36864 || (SW2 & 24832) == 24832)) {
                    if ((SW2 & 24832) == 24832) {
                        apduList[0] = getResponse(SW2);
                        if (apduList[0] == null) {
                            return null;
                        }
                    }
                    // Takes the first 272 hex chars (136 bytes) of the reply, so a shorter reply
                    // throws here.
                    String certificate_chain = apduList[0].substring(0, 272);
                    ByteUtils.logBleMessage("pubkey: length = " + certificate_chain.length());
                    String pubkey = ApduSecurity.desCrypt((byte) 1, (byte) 0, certificate_chain, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
                    // Drops the first byte of the decrypted block and keeps the next 128 bytes.
                    return pubkey.substring(2, 258);
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Sends a digest of 1 to 117 bytes and returns the card's reply data without the status word,
     * or null.
     */
    public static String sendDigest(String digest) {
        int ret;
        String result = null;
        String[] apduList = new String[1];
        if (digest != null && digest.length() != 0 && (ret = digest.length() / 2) <= 117) {
            int ret2 = ret + 2;
            // Example: a 20-byte digest gives 22 (0x16) for both P2 and Lc, counting the two-byte
            // 0012 prefix.
            String apdu = String.format("80A680%02X%02X0012%s", Integer.valueOf(ret2), Integer.valueOf(ret2), digest);
            apduList[0] = apdu;
            if (CardCommandFacade.sendCommandsEncrypted(1, apduList) == 0 && CardCommandFacade.sendApduList(1, apduList) == 36864) {
                result = apduList[0].substring(0, apduList[0].length() - 4);
            }
        }
        return result;
    }

    /**
     * Accepts only a 256-hex-char (128-byte) key; Lc is 130 (0x82) because it includes the
     * two-byte 0011 prefix.
     */
    public static String sendPublicKey(String pubkey) {
        int ret;
        String result = null;
        String[] apduList = new String[1];
        if (pubkey != null && pubkey.length() == 256 && (ret = (pubkey.length() / 2) + 2) == 130) {
            String apdu = String.format("80A80000%02X0011%s", Integer.valueOf(ret), pubkey);
            apduList[0] = apdu;
            if (CardCommandFacade.sendCommandsEncrypted(1, apduList) == 0 && CardCommandFacade.sendApduList(1, apduList) == 36864) {
                result = apduList[0].substring(0, apduList[0].length() - 4);
            }
        }
        return result;
    }

    /**
     * Sends a fixed VERIFY command; returns 0 on 9000, else the facade error or the status word.
     */
    public static int verifyPin() {
        String[] apduList = {"0020000006554E49544F4C"};
        int ret = CardCommandFacade.sendCommandsEncrypted(1, apduList);
        if (ret == 0) {
            ret = CardCommandFacade.sendApduList(1, apduList);
            if (ret == 36864) {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * Returns the last reply (still ending in its status word), or null when content is empty or
     * any block fails.
     */
    private static String sendChunkedCommand(byte type, byte p1, String content) {
        String[] command_str = new String[1];
        int total = content.length() / 2;
        if (content == null) {
            return null;
        }
        if (total != 0) {
            int index_underline = 0;
            // Sends the content in blocks of at most 223 bytes, flagging in P1 whether more blocks follow
            while (total > 0) {
                // Example: 300 bytes go as 223 bytes with P1 bit 0x02 set, then 77 bytes with that
                // bit cleared; bit 0x01 of the caller's P1 is kept on the last block.
                int len = 223;
                if (total > 223) {
                    p1 = (byte) (p1 | 2);
                } else {
                    p1 = (byte) (p1 & 1);
                    len = total;
                }
                // Offsets here are in hex characters, so the byte length is doubled.
                int temp_index = (len * 2) + index_underline;
                String content_temp = content.substring(index_underline, temp_index);
                String message_str = String.format("80CD%02X%02X%02X%s", Byte.valueOf(type), Byte.valueOf(p1), Integer.valueOf(len), content_temp);
                total -= len;
                command_str[0] = message_str;
                if (CardCommandFacade.sendCommandsEncrypted(1, command_str) != 0 || CardCommandFacade.sendApduList(1, command_str) != 36864) {
                    return null;
                }
                index_underline = temp_index;
            }
            return command_str[0];
        }
        return null;
    }

    /**
     * Sends the digest behind a 0011 prefix as chunk type 1 and returns the reply after skipping
     * its first 20 bytes and its status word.
     */
    public static String signData(String digest) {
        if (digest == null) {
            return null;
        }
        String data = "0011" + digest;
        String signature = sendChunkedCommand((byte) 1, (byte) 0, data);
        if (signature == null) {
            return null;
        }
        signature.substring(0, 40);
        String signature2 = signature.substring(40, signature.length() - 4);
        return signature2;
    }

    /**
     * Returns 0 when the card accepts the key data, -2 when any block fails, and -1 for null
     * arguments.
     */
    public static int checkKeyData(String key_index, String key_data) {
        if (key_data != null && key_index != null) {
            String content = key_data + key_index;
            String apdu = sendChunkedCommand((byte) 2, (byte) 0, "0012" + content);
            if (apdu == null) {
                return -2;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Selects the MF, gets an 8-byte challenge, encrypts it with the fixed key and sends it as
     * EXTERNAL AUTHENTICATE; returns 0 on success, else the facade error or status word of the
     * failing step.
     */
    public static int authenticateIssuer() {
        String[] command_str = new String[6];
        command_str[0] = "00A40000023F00";
        command_str[1] = "0084000008";
        int ret2 = CardCommandFacade.sendCommandsEncrypted(2, command_str);
        if (ret2 == 0 && (ret2 = CardCommandFacade.sendApduList(2, command_str)) == 36864) {
            System.out.println("IssuedReader:外部认证");
            String session_key = command_str[1].substring(0, 16);
            String ext_data = "0082000008" + ApduSecurity.desCrypt((byte) 0, (byte) 0, session_key, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
            command_str[0] = ext_data;
            int ret3 = CardCommandFacade.sendCommandsEncrypted(1, command_str);
            if (ret3 == 0 && (ret3 = CardCommandFacade.sendApduList(1, command_str)) == 36864) {
                ret3 = 0;
            }
            return ret3;
        }
        return ret2;
    }

    /**
     * Issues the card in four ordered batches: reset the MF and load its keys, create and fill
     * DF0A, verify the PIN, then create the files. Each batch runs only if the previous one
     * succeeded. Returns 0 on success or the code of the first failing step.
     */
    public static int createKeyFile() {
        int ret = 0;
        String[] command_str = {"", "", "", "", "", ""};
        System.out.println("CreateFile:进入3F00目录,取随机数");
        System.out.println("IssuedReader:擦除MF,创建KEY文件,装载主控密钥");
        int count = 0;
        // Up to three attempts to reset the MF and load the master keys
        while (true) {
            if (count >= 3) {
                break;
            }
            String mf_data = "E5EA0000083230313430333139";
            String get_random = "80ED000000";
            String create_key_file = "80E03F000D38FFFFF0F0FFFFFFFFFFFFFFFF";
            String select_key_file = "80E00000073F0080FFF000FF";
            String install_E_key = "80D401001539F0F00A0F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
            String install_G_key = "80D401001536F0F00F0F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
            command_str[0] = mf_data;
            command_str[1] = get_random;
            command_str[2] = create_key_file;
            command_str[3] = select_key_file;
            command_str[4] = install_E_key;
            command_str[5] = install_G_key;
            ret = CardCommandFacade.sendCommandsEncrypted(6, command_str);
            if (ret != 0 || (ret = CardCommandFacade.sendApduList(6, command_str)) != 36864) {
                count++;
            } else {
                break;
            }
        }
        // 36864 here means one of the attempts succeeded.
        if (ret == 36864) {
            ByteUtils.logBleMessage("CreateFile:创建DF0A,装载密钥");
            String create_df = "80E0DF0A11383333F0F0FFFFFFA00000000386980701";
            String select_df = "00A4000002DF0A";
            String select_key_file2 = "80E00000073F0200FFF000FF";
            String install_E_key2 = "80D401001539F0F00A0F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
            String install_G_key2 = "80D401001536F0F00F0F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
            String verify_pin = "80D401000B3AF0F0000F554E49544F4C";
            command_str[0] = create_df;
            command_str[1] = select_df;
            command_str[2] = select_key_file2;
            command_str[3] = install_E_key2;
            command_str[4] = install_G_key2;
            command_str[5] = verify_pin;
            ret = CardCommandFacade.sendCommandsEncrypted(6, command_str);
            // verifyPin must follow the DF batch, since the file creation below runs only after it
            // returns 0.
            if (ret == 0 && (ret = CardCommandFacade.sendApduList(6, command_str)) == 36864 && (ret = verifyPin()) == 0) {
                System.out.println("IssuedReader:创建文件");
                String create_key_b = "80E00011073D04000FF000FF";
                String create_data = "80E00012073C0080F0F0FF00";
                String create_key_b2 = "80E00013073C0080F0F0FF00";
                command_str[0] = create_key_b;
                command_str[1] = create_data;
                command_str[2] = create_key_b2;
                ret = CardCommandFacade.sendCommandsEncrypted(3, command_str);
                if (ret == 0 && (ret = CardCommandFacade.sendApduList(3, command_str)) == 36864) {
                    String create_sign = "80E0001A07280800F0F0F2FF";
                    String create_hash = "80E0001B07280800F0F0F0FF";
                    command_str[0] = create_sign;
                    command_str[1] = create_hash;
                    ret = CardCommandFacade.sendCommandsEncrypted(2, command_str);
                    if (ret == 0 && (ret = CardCommandFacade.sendApduList(2, command_str)) == 36864) {
                        ByteUtils.logBleMessage("CreateFile:发行成功！");
                        return 0;
                    }
                    return ret;
                }
                return ret;
            }
            return ret;
        }
        return ret;
    }
}
