/*
 * Builds command APDUs as hex strings for file selection, binary reads and writes, record reads,
 * PIN verification, authentication, encryption, certificate chain checks and card initialization,
 * and exchanges them through CardCommandFacade. Every exchange takes two steps on the same array:
 * sendCommandsEncrypted must return 0, then sendApduList sends the list and returns a status word
 * that must be 0x9000. After the send, each array slot holds the card's response in place of its
 * command, and methods take the response data by dropping its last four hex characters.
 * writeCertificate, internalAuthenticate and encryptWithKey call verifyPin before their main
 * command, and payloads longer than one command allows are split into chunks. All methods are
 * static and share no fields.
 */
package com.lannovio.bluetooth.manage;

import com.android.recharge.ApduSecurity;

/**
 * CardFileCommands: Implement file-related APDU commands for specific operations
 * 
 * 卡文件操作命令实现类
 * 实现卡上文件系统的具体操作命令，包括证书读写、记录读取、参数设置等
 * 
 * 该类封装了对智能卡文件系统的各种操作：
 * 1. 应用程序选择 - 选择不同的应用程序
 * 2. 证书管理 - 读取和写入数字证书
 * 3. 记录读取 - 从卡记录文件中读取数据
 * 4. 设备参数设置 - 配置设备参数
 * 5. 内部认证 - 执行卡内部认证操作
 * 6. 密钥管理 - 密钥验证和加密操作
 * 7. 证书链验证 - 验证证书链完整性
 */
public class CardFileCommands {
    
    /**
     * Verify card state
     * 验证卡状态
     * 
     * 发送80CE121100命令，检查卡的响应状态
     * 
     * @param slot 未使用
     * @return true表示验证成功，false表示失败
     */
    public static boolean verifyCardState(int slot) {
        String[] cmdList = {
            "80CE121100",
        };
        
        // Any failure, whether a nonzero transport code or a status word other than 0x9000,
        // collapses to false.
        int result = CardCommandFacade.sendCommandsEncrypted(1, cmdList);
        if (result == 0) {
            int status = CardCommandFacade.sendApduList(1, cmdList);
            return status == 0x9000;
        }
        return false;
    }
    
    /**
     * Select an applet by AID
     * 根据AID选择应用程序
     * 
     * @param aid 应用程序标识符（十六进制字符串）
     * @return true表示选择成功，false表示失败
     */
    public static boolean selectApplet(String aid) {
        // The Lc byte is fixed at 02, so aid is expected to be four hex characters; for example
        // "DF0A" gives "00A4000002DF0A".
        String[] cmds = { "00A4000002" + aid };
        
        int ret = CardCommandFacade.sendCommandsEncrypted(1, cmds);
        if (ret == 0) {
            ret = CardCommandFacade.sendApduList(1, cmds);
            return ret == 0x9000;
        }
        return false;
    }
    
    /**
     * Write certificate to card
     * 向卡写入证书
     * 
     * @param fileid 文件ID
     * @param certData 证书数据（十六进制字符串）
     * @return 0表示成功，非0表示失败
     */
    public static int writeCertificate(int fileid, String certData) {
        int errorCode = -1;
        String[] cmdList = new String[2];
        int dataLen;
        // Only two bytes of the converted id, starting at offset 2, go into the SELECT command
        // built below.
        byte[] bFileID = ByteUtils.intToBeBytes(fileid);

        do {
            // Verify PIN
            if (verifyPin() != 0) {
                // errorCode still holds -1 here, so a failed PIN check returns -1 rather than the
                // PIN status.
                break;
            }
            ByteUtils.logBleMessage("readCer fileid = " + fileid);

            // certData is hex, so the 4096-character limit allows at most 2047 bytes of
            // certificate.
            if (certData == null || certData.length() == 0 || certData.length() >= 4096) {
                errorCode = -1;
                break;
            }

            // Select the file
            cmdList[0] = "00A4000002" + ByteUtils.bytesToHexString(bFileID, 2, 2);
            // cmdList[0] is rebuilt before every send because the previous exchange left a
            // response in it.
            errorCode = CardCommandFacade.sendCommandsEncrypted(1, cmdList);
            if (errorCode != 0) {
                break;
            }
            
            errorCode = CardCommandFacade.sendApduList(1, cmdList);
            if (errorCode != 0x9000) {
                break;
            }

            // Write certificate data, prefixed with its byte length
            byte[] bDataLen = ByteUtils.intToBeBytes(certData.length() / 2);
            // The two-byte length counts bytes, not hex characters, and becomes part of the
            // written data: a 600-character certificate (300 bytes) is prefixed with "012C", and
            // 604 characters are written.
            certData = ByteUtils.bytesToHexString(bDataLen, 2, 2) + certData;
            dataLen = certData.length();
            int index = 0;

            while (dataLen > 0) {
                int len;
                // Each UPDATE BINARY carries at most 494 hex characters, that is 247 bytes.
                // Continuing the 604-character example, the first chunk goes to offset 0000 with
                // Lc F7, and the second carries 110 characters at offset 00F7 with Lc 37.
                if (dataLen < 494) {
                    len = dataLen;
                } else {
                    len = 494;
                }
                System.out.println("len = " + len);
                System.out.println("index = " + index);
                System.out.println("temp = " + dataLen);
                
                // index counts hex characters, so it is halved to get the byte offset for P1-P2,
                // and Lc is the first byte of ByteUtils.intToLeBytes(len / 2).
                byte[] bOffset = ByteUtils.intToBeBytes(index / 2);
                byte[] bReqLen = ByteUtils.intToLeBytes(len / 2);
                
                cmdList[0] = "00D6" + ByteUtils.bytesToHexString(bOffset, 2, 2) + 
                             ByteUtils.bytesToHexString(bReqLen, 0, 1);
                cmdList[0] += certData.substring(index, index + len);
                
                errorCode = CardCommandFacade.sendCommandsEncrypted(1, cmdList);
                if (errorCode != 0) {
                    break;
                }
                
                errorCode = CardCommandFacade.sendApduList(1, cmdList);
                if (errorCode != 0x9000) {
                    break;
                }
                
                dataLen -= len;
                index += len;
            }
        } while (false);

        // Success is reported as 0; any other value is -1, a transport code from
        // sendCommandsEncrypted or the failing status word.
        return errorCode == 0x9000 ? 0 : errorCode;
    }
    
    /**
     * Read certificate from card
     * 从卡中读取证书
     * 
     * @param fileid 文件ID
     * @return 证书数据（十六进制字符串），失败返回null
     */
    public static String readCertificate(int fileid) {
        String readRet = null;
        String[] cmdList = new String[2];
        boolean isFirstPass = true;
        byte[] bFileID = ByteUtils.intToBeBytes(fileid);
        ByteUtils.logBleMessage("readCer fileid = " + fileid);

        do {
            // Select the file
            cmdList[0] = "00A4000002" + ByteUtils.bytesToHexString(bFileID, 2, 2);
            // Both commands go in one batch: the file is selected, and its first two bytes, which
            // hold the length prefix that writeCertificate writes, are read into cmdList[1].
            cmdList[1] = "00B0000002";

            if (CardCommandFacade.sendCommandsEncrypted(2, cmdList) != 0) {
                break;
            }
            if (CardCommandFacade.sendApduList(2, cmdList) != 0x9000) {
                break;
            }

            // Calculate certificate length
            byte[] calLen = ByteUtils.hexStringToBytes(cmdList[1]);

            // The two bytes form a big-endian byte count; a response starting "01F4" gives total
            // 500.
            int total = (calLen[0] << 8) & 0xff00 | calLen[1] & 0xff;
            int proTotal = total;
            ByteUtils.logBleMessage("cer total = " + total);

            // Reading starts at byte offset 2 to skip the length prefix; unlike writeCertificate,
            // index here counts bytes.
            int index = 2;

            // Read certificate data in chunks
            while (proTotal > 0) {
                // Chunks are at most 120 bytes: for total 500 the reads are 120, 120, 120, 120 and
                // 20 bytes at offsets 2, 122, 242, 362 and 482.
                int len = proTotal > 120 ? 120 : proTotal;
                
                byte[] bOffset = ByteUtils.intToBeBytes(index);
                byte[] bReqLen = ByteUtils.intToLeBytes(len);
                
                cmdList[0] = "00B0" + ByteUtils.bytesToHexString(bOffset, 2, 2) + 
                             ByteUtils.bytesToHexString(bReqLen, 0, 1);
                
                // A failure on any chunk returns null and discards what was already read.
                if (CardCommandFacade.sendCommandsEncrypted(1, cmdList) != 0) {
                    return null;
                }
                
                if (CardCommandFacade.sendApduList(1, cmdList) != 0x9000) {
                    return null;
                }
                
                // Chunks are concatenated in order; isFirstPass keeps the first chunk from being
                // appended to the initial null.
                if (isFirstPass) {
                    readRet = cmdList[0].substring(0, cmdList[0].length() - 4);
                } else {
                    readRet += cmdList[0].substring(0, cmdList[0].length() - 4);
                }
                
                proTotal -= len;
                index += len;
                isFirstPass = false;
            }
            
            // When total is 0 the loop never runs and the method returns null, the same as a
            // failed selection.
            if (readRet != null) {
                ByteUtils.logBleMessage("get cer len = " + readRet.length());
            }
        } while (false);

        return readRet;
    }
    
    /**
     * Read data from a record file
     * 从记录文件中读取数据
     * 
     * @param recordNo 记录号
     * @return 记录数据（十六进制字符串），失败返回null
     */
    public static String readRecord(int recordNo) {
        String mac = null;
        
        // Read a record with specific format
        String[] cmdList = {
            "00B201" + ByteUtils.bytesToHexString(new byte[]{(byte)(recordNo << 3 | 0x04), (byte)(0x80)}, 0, 2),
        };
        
        // The READ RECORD command has P1 fixed at 01, P2 built as recordNo shifted left by three
        // with 0x04 in the low bits, and Le 0x80; recordNo 2 gives "00B2011480". The byte cast
        // keeps only the low eight bits, so recordNo above 31 wraps.
        int ret = CardCommandFacade.sendCommandsEncrypted(1, cmdList);
        if (ret == 0) {
            ret = CardCommandFacade.sendApduList(1, cmdList);
            if (ret == 0x9000) {
                mac = cmdList[0].substring(0, cmdList[0].length() - 4);
            }
        }
        
        return mac;
    }
    
    /**
     * Set device parameters
     * 设置设备参数
     * 
     * @param param 参数数据
     * @return 参数响应，失败返回null
     */
    public static String setDeviceParam(String param) {
        String pSn = null;
        String[] cmdList = new String[1];

        if (param == null || param.length() == 0) {
            return pSn;
        }

        int paramLength = param.length();
        // The length is halved to count bytes; parameters over 117 bytes are rejected, and null is
        // returned without contacting the card.
        paramLength >>= 1;

        if (paramLength <= 117) {
            // The byte count becomes the Lc byte: a 10-character param gives "80C6001205" followed
            // by param.
            cmdList[0] = String.format("80C60012%02X%s", paramLength, param);
            if (CardCommandFacade.sendCommandsEncrypted(1, cmdList) != 0) {
                return pSn;
            }
            if (CardCommandFacade.sendApduList(1, cmdList) != 0x9000) {
                return pSn;
            }
            // Only this success path sets pSn; every rejected input or failed exchange returns
            // null.
            pSn = cmdList[0].substring(0, cmdList[0].length() - 4);
        }

        return pSn;
    }
    
    /**
     * Internal authentication with 128 bytes of input data
     * 内部认证
     * 
     * @param challenge 挑战数据
     * @return 认证响应，失败返回null
     */
    public static String internalAuthenticate(String challenge) {
        String pSn = null;
        String[] cmdList = new String[1];

        // The challenge must be exactly 256 hex characters, the 128 bytes that the fixed Lc of
        // 0x80 announces. Because of short-circuit evaluation, the PIN is verified only once the
        // challenge passes.
        if (challenge == null || challenge.length() != 256 || verifyPin() != 0) {
            return pSn;
        }

        cmdList[0] = "80C8001180";
        cmdList[0] += challenge;
        
        if (CardCommandFacade.sendCommandsEncrypted(1, cmdList) != 0) {
            return pSn;
        }
        
        if (CardCommandFacade.sendApduList(1, cmdList) != 0x9000) {
            return pSn;
        }
        
        pSn = cmdList[0].substring(0, cmdList[0].length() - 4);
        return pSn;
    }
    
    /**
     * Verify card PIN
     * 验证卡PIN码
     * 
     * @return 0表示成功，非0表示失败
     */
    public static int verifyPin() {
        String[] cmdList = new String[1];
        int errorCode;

        // The command is a constant, so every call sends identical bytes.
        cmdList[0] = "0020000006080906050303";
        errorCode = CardCommandFacade.sendCommandsEncrypted(1, cmdList);
        if (errorCode != 0) {
            return errorCode;
        }
        
        errorCode = CardCommandFacade.sendApduList(1, cmdList);
        if (errorCode != 0x9000) {
            return errorCode;
        }

        // Only full success maps to 0; otherwise the caller gets either the transport code or the
        // raw status word, so any nonzero result means failure.
        return 0;
    }
    
    /**
     * Encrypt data with card key
     * 使用卡密钥加密数据
     * 
     * @param data 需要加密的数据
     * @return 加密后的数据，失败返回null
     */
    public static String encryptWithKey(String data) {
        String keyCipher = null;
        String[] cmdList = new String[4];
        int cmdNum = 0;

        do {
            if (data == null || data.length() == 0) {
                break;
            }

            // Lengths are counted in bytes; 765 is three full 255-byte pieces, which together with
            // the final command fill the four-slot array.
            int dataLen = data.length();
            dataLen >>= 1;
            if (dataLen > 765) {
                break;
            }

            // The PIN is checked only after the input passes the length checks.
            if (verifyPin() != 0) {
                break;
            }

            if (dataLen <= 255) {
                cmdList[0] = String.format("80C20011%02X%s", dataLen, data);
                cmdNum = 1;
            } else if (dataLen <= 510) {
                cmdList[0] = String.format("80CC0100FF%s", data.substring(0, 510));
                cmdList[1] = String.format("80CC01FF%02X%s14", dataLen - 255, data.substring(510));
                cmdList[2] = "80C200110000";
                cmdNum = 3;
            } else {
                cmdList[0] = String.format("80CC0100FF%s", data.substring(0, 510));
                cmdList[1] = String.format("80CC0101FF%s", data.substring(510, 1020));
                cmdList[2] = String.format("80CC01FF%02X%s14", dataLen - 510, data.substring(1020));
                cmdList[3] = "80C200110000";
                cmdNum = 4;
            }

            if (CardCommandFacade.sendCommandsEncrypted(cmdNum, cmdList) != 0) {
                break;
            }
            
            if (CardCommandFacade.sendApduList(cmdNum, cmdList) != 0x9000) {
                break;
            }

            // The result comes from the response to the last command in the batch, which is the
            // 80C2 command in every branch.
            keyCipher = cmdList[cmdNum - 1].substring(0, cmdList[cmdNum - 1].length() - 4);
        } while (false);

        return keyCipher;
    }
    
    /**
     * Verify certificate chain
     * 验证证书链
     * 
     * @param certChain 证书链数据
     * @param challenge 挑战数据
     * @return 0表示成功，-2表示比对不一致，其他表示失败
     */
    public static int verifyCertChain(String certChain, String challenge) {
        int result = -1;
        String[] cmdList = new String[4];
        int cmdNum = 0;

        do {
            if (certChain == null || certChain.length() == 0) {
                break;
            }
            
            // The challenge must be 256 hex characters to match the Lc of 0x80 sent with it below.
            if (challenge == null || challenge.length() != 256) {
                break;
            }

            int dataLen = certChain.length();
            dataLen >>= 1;
            if (dataLen > 765) {
                break;
            }

            // The chain is split the same way as in encryptWithKey, except that a single piece
            // uses P1 00 and no extra command follows, so the last chunk's response is the value
            // compared later.
            if (dataLen <= 255) {
                cmdList[0] = String.format("80CC0000%02X%s14", dataLen, certChain);
                cmdNum = 1;
            } else if (dataLen <= 510) {
                cmdList[0] = String.format("80CC0100FF%s", certChain.substring(0, 510));
                cmdList[1] = String.format("80CC01FF%02X%s14", dataLen - 255, certChain.substring(510));
                cmdNum = 2;
            } else {
                cmdList[0] = String.format("80CC0100FF%s", certChain.substring(0, 510));
                cmdList[1] = String.format("80CC0101FF%s", certChain.substring(510, 1020));
                cmdList[2] = String.format("80CC01FF%02X%s14", dataLen - 510, certChain.substring(1020));
                cmdNum = 3;
            }

            result = CardCommandFacade.sendCommandsEncrypted(cmdNum, cmdList);
            if (result != 0) {
                break;
            }
            
            result = CardCommandFacade.sendApduList(cmdNum, cmdList);
            if (result != 0x9000) {
                break;
            }

            // Get verification result
            String keyCipher = cmdList[cmdNum - 1].substring(0, cmdList[cmdNum - 1].length() - 4);

            // Send the challenge and get the result for comparison
            cmdList[0] = "80C4001280";
            cmdList[0] += challenge;
            
            result = CardCommandFacade.sendCommandsEncrypted(1, cmdList);
            if (result != 0) {
                break;
            }
            
            result = CardCommandFacade.sendApduList(1, cmdList);
            if (result != 0x9000) {
                break;
            }

            // Extract signature portion for comparison
            int index = cmdList[0].length() - 44;
            // The 40 hex characters (20 bytes) just before the status word are compared; for a
            // response of 84 characters, index is 40, and pSign covers characters 40 to 79.
            String pSign = cmdList[0].substring(index, (cmdList[0].length() - 4));
            
            // -2 marks a completed exchange whose values differ, apart from -1 for rejected input
            // and from transport codes or status words.
            if (keyCipher.equals(pSign)) {
                result = 0;
            } else {
                result = -2;
            }
        } while (false);

        return result;
    }
    
    /**
     * Initialize card - create file structure and key hierarchy
     * 初始化卡 - 创建文件结构和密钥层级
     * 
     * 创建MF、DF和EF文件，装载密钥
     * 
     * @return 0表示成功，非0表示失败
     */
    public static int initializeCard() {
        int result;
        String[] sendBuf = new String[6];
        
        // Select master directory and get challenge
        System.out.println("CreateFile:进入3F00目录,取随机数");
        // The response to GET CHALLENGE replaces sendBuf[1], and its first 16 hex characters (8
        // bytes) are used for external authentication next.
        sendBuf[0] = "00A40000023F00";
        sendBuf[1] = "0084000008";
        result = CardCommandFacade.sendCommandsEncrypted(2, sendBuf);
        if (result != 0) {
            return result;
        }
        result = CardCommandFacade.sendApduList(2, sendBuf);
        if (result != 0x9000) {
            return result;
        }
        
        // External authentication
        System.out.println("CreateFile:外部认证");
        // The challenge is encrypted with ApduSecurity.desCrypt and the fixed key string, and the
        // result is sent after the header with Lc 08.
        sendBuf[0] = "0082000008" + ApduSecurity.desCrypt((byte)0, (byte)0, sendBuf[1].substring(0, 16),
                "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
        result = CardCommandFacade.sendCommandsEncrypted(1, sendBuf);
        if (result != 0) {
            return result;
        }
        result = CardCommandFacade.sendApduList(1, sendBuf);
        if (result != 0x9000) {
            return result;
        }
        
        // Key file creation, up to 3 attempts
        System.out.println("IssuedReader:擦除MF,创建KEY文件,装载主控密钥");
        int iCounter = 0;
        // The batch is retried up to three times, and the commands are reassigned inside the loop
        // because each send overwrites sendBuf with responses. If all three attempts fail, the
        // result of the last one is returned.
        while (iCounter < 3) {
            sendBuf[0] = "800E000000";
            sendBuf[1] = "80E00000073F007001FAFFFF";
            sendBuf[2] = "80D4010015F9F0FAAA88" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
            sendBuf[3] = "80E0001507280040F0FAFFFF";
            
            result = CardCommandFacade.sendCommandsEncrypted(4, sendBuf);
            if (result == 0) {
                result = CardCommandFacade.sendApduList(4, sendBuf);
                if (result == 0x9000) {
                    break;
                }
            }
            iCounter++;
        }
        if (result != 0x9000) {
            return result;
        }
        
        // DF creation
        ByteUtils.logBleMessage("CreateFile:创建DF0A,装载密钥");
        // Each stage returns early on failure, leaving on the card whatever earlier stages already
        // created.
        sendBuf[0] = "80E0DF0A16382000FAFA95FFFF314554432E5359532E4444463041";
        sendBuf[1] = "00A4000002DF0A";
        sendBuf[2] = "80E00000073F007001FAFFFF";
        sendBuf[3] = "80D4010015F9F0FAAA88" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        sendBuf[4] = "80D4010015F6F0FAAA88" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        sendBuf[5] = "80D401000BFAF0EFAA88080906050303";
        result = CardCommandFacade.sendCommandsEncrypted(6, sendBuf);
        if (result != 0) {
            return result;
        }
        result = CardCommandFacade.sendApduList(6, sendBuf);
        if (result != 0x9000) {
            return result;
        }
        
        // Create files
        System.out.println("IssuedReader:创建文件");
        // Files are created in two batches, first three commands and then two, and each batch must
        // succeed before the next is sent.
        sendBuf[0] = "80E0001107290540F0FA7FFF";
        sendBuf[1] = "80E0001207290280F0FAFFFF";
        sendBuf[2] = "80E0001307290280F0FAFFFF";
        result = CardCommandFacade.sendCommandsEncrypted(3, sendBuf);
        if (result != 0) {
            return result;
        }
        result = CardCommandFacade.sendApduList(3, sendBuf);
        if (result != 0x9000) {
            return result;
        }
        
        sendBuf[0] = "80E0001A07280800F0FAFFFF";
        sendBuf[1] = "80E0001B07280800F0FAFFFF";
        result = CardCommandFacade.sendCommandsEncrypted(2, sendBuf);
        if (result != 0) {
            return result;
        }
        result = CardCommandFacade.sendApduList(2, sendBuf);
        if (result != 0x9000) {
            return result;
        }
        
        // 0 is returned only after every stage has answered 0x9000.
        return 0;
    }

}
