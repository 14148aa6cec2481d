/*
 * Reaches the IC card and an ESAM on a Bluetooth OBU through the RechargeBleService given to the
 * constructor. transceive and sendIcCommand wrap each APDU in a frame: tag A300 or A400, a
 * little-endian body length, then a body with tag 80 holding 01, the APDU length and the APDU.
 * They pass it to sendApdu and take the reply from fixed offsets. encryptRequest selects ESAM
 * DF0A, has the OBU sign a Jni random and gives certificate number, signature and random to Jni.
 * decryptResponse decrypts the first 128 bytes on the OBU before Jni finishes. Card search runs
 * through startScan with ObuSearchCallback.
 */
package app.cardreader;

import android.text.TextUtils;

import com.android.recharge.RechargeBleService;
import com.lannovio.bluetooth.manage.CardCommandFacade;
import com.soldavan.cardsdk.ByteBlock;
import com.soldavan.cardsdk.CardByteUtils;
import com.soldavan.cardsdk.CardResultHandler;
import com.soldavan.cardsdk.Jni;
import com.soldavan.cardsdk.CardSdkLogger;
import com.soldavan.cardsdk.MyException;

import etc.obu.data.ObuDeviceInfo;
import app.crypto2.HexUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class ObuCardReader implements CardReader {

    private RechargeBleService channel = null;

    CardSdkLogger log = CardSdkLogger.getLogger(ObuCardReader.class);

    public ObuCardReader(RechargeBleService channel) {
        super();
        this.channel = channel;
    }

    @Override
    public int getType() {
        return 17;
    }

    @Override
    public int setConfig(String credentials) {
        return 0;
    }


    @Override
    public byte[] transceive(byte[] packet) {
        byte[] respData = null;
        // An empty or odd-length hex form of the command returns null without touching the
        // channel.
        String apdu = CardByteUtils.bytesToHex(packet);

        // APDU格式不对
        if((TextUtils.isEmpty(apdu)) || (apdu.length() % 2 != 0)) {
            log.error("transceive cmd is invalid:%s", apdu);

            return respData;
        }

        // sendApdu fills this 390-byte buffer in place; the reply APDU starts at offset 9, so it
        // can be at most 381 bytes.
        byte[] out = new byte[390];

        // 组装APDU
        StringBuilder ic = new StringBuilder();
        StringBuilder tlv = new StringBuilder();

        ic.append("A300"); // TAG + LEN

        tlv.append("80");

        // 补上01-len-apdu
        int len = packet.length + 2;
        // len covers the 01 marker, the APDU-length byte and the APDU; a 7-byte APDU gives 9.
        int dataLenBytes = 1;
        String len_str = "";

        // Up to 255 the length takes one byte (two hex digits); above that it takes two bytes and
        // dataLenBytes becomes 2.
        if(len <= 255) {
            len_str = String.format("%02X", len);
        } else {
            len_str = String.format("%04X", len);

            // 2字节表示长度
            dataLenBytes = 2;
        }

        String apduLenStr = String.format("%02X", packet.length);

        // Lengths below 0x80 are written directly; otherwise a prefix of 0x80 plus the byte count
        // comes first. For example, len 200 gives 80 81 C8 01 C6 followed by the 198-byte APDU.
        if(len < 0x80) {
            tlv.append(len_str)
                .append("01")
                .append(apduLenStr)
                .append(apdu);
        } else {
            dataLenBytes += 0x80;

            tlv.append(String.format("%02X", dataLenBytes))
                    .append(len_str)
                    .append("01")
                    .append(apduLenStr)
                    .append(apdu);
        }

        // Only logged; the length sent in the frame is computed separately below.
        int iccCmdLen = tlv.toString().length() / 2;
        log.debug("cmd total len:%d", iccCmdLen);

        // 长度要修正为小端模式
        short len2 = (short)(tlv.toString().length() / 2);

        // Example: for 00A4000002DF0A the body 80 09 01 07 00A4000002DF0A is 11 bytes, so the
        // length is written as 0B00 and the frame becomes A300 0B00 followed by the body.
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.asShortBuffer().put(len2);

        String len_s = CardByteUtils.bytesToHex(bb.array());
        log.debug("小端模式len:%s", len_s);

        ic.append(len_s).append(tlv.toString());

        String icCmd = ic.toString();

        byte[] cmd = CardByteUtils.hexToBytes(icCmd);

        // The return value of sendApdu is not used; the result is judged only from the contents of
        // out.
        this.channel.sendApdu(false, (byte)0x00, cmd, cmd.length, out);

        if(out != null && out.length >= 2) {
            byte success = out[1];

            String result = CardByteUtils.bytesToHex(out);

            // Bytes 3 and 4 hold the reply's little-endian frame length, which is only logged.
            len2 = ByteBuffer.wrap(new byte[]{out[3], out[4]}).order(ByteOrder.LITTLE_ENDIAN).getShort();

            // Byte 8 holds the length of the card's reply APDU, which starts at byte 9.
            int len3 = out[8] & 0xff;

            log.debug("resp cmd len:%d, real apdu len:%d", len2, len3);

            // A zero length, or one that would run past the buffer, yields the HEADER_6F06
            // response.
            if(len3 == 0 || len3 > out.length - 9) {
                log.error("transceive resp is invalid");

                return ByteBlock.ResponseApdu.HEADER_6F06;
            }

            respData = new byte[len3];

            System.arraycopy(out, 9, respData, 0, len3);
            result = CardByteUtils.bytesToHexLength(respData, len3);

            log.debug("real ic resp:%s", result);
        }
        else{
            log.error("transceive resp is invalid");

            respData = ByteBlock.ResponseApdu.HEADER_6F06;
        }

        return respData;
    }

    /**
     * 发送IC卡指令，type为0时使用A300标签，否则使用A400标签
     */
    private byte[] sendIcCommand(int type, byte[] packet) {
        // Builds and parses frames exactly as transceive does, but picks the tag from type and
        // returns null rather than HEADER_6F06 on any bad response.
        byte[] respData = null;
        String apdu = CardByteUtils.bytesToHex(packet);

        // APDU格式不对
        if((TextUtils.isEmpty(apdu)) || (apdu.length() % 2 != 0)) {
            log.error("transceive cmd is invalid:%s", apdu);

            return respData;
        }

        byte[] out = new byte[390];

        // 组装APDU
        StringBuilder ic = new StringBuilder();
        StringBuilder tlv = new StringBuilder();

        if(type == 0) {
            ic.append("A300"); // TAG + LEN
        }
        else{
            ic.append("A400"); // TAG + LEN
        }

        tlv.append("80");

        // 补上01-len-apdu
        int len = packet.length + 2;
        int dataLenBytes = 1;
        String len_str = "";

        if(len <= 255) {
            len_str = String.format("%02X", len);
        } else {
            len_str = String.format("%04X", len);

            // 2字节表示长度
            dataLenBytes = 2;
        }

        String apduLenStr = String.format("%02X", packet.length);

        if(len < 0x80) {
            tlv.append(len_str)
                    .append("01")
                    .append(apduLenStr)
                    .append(apdu);
        } else {
            dataLenBytes += 0x80;

            tlv.append(String.format("%02X", dataLenBytes))
                    .append(len_str)
                    .append("01")
                    .append(apduLenStr)
                    .append(apdu);
        }

        int iccCmdLen = tlv.toString().length() / 2;
        log.debug("cmd total len:%d", iccCmdLen);

        // 长度要修正为小端模式
        short len2 = (short)(tlv.toString().length() / 2);

        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.asShortBuffer().put(len2);

        String len_s = CardByteUtils.bytesToHex(bb.array());
        log.debug("小端模式len:%s", len_s);

        ic.append(len_s).append(tlv.toString());

        String icCmd = ic.toString();

        byte[] cmd = CardByteUtils.hexToBytes(icCmd);

        this.channel.sendApdu(false, (byte)0x00, cmd, cmd.length, out);

        if(out != null && out.length >= 2) {
            byte success = out[1];

            String result = CardByteUtils.bytesToHex(out);

            len2 = ByteBuffer.wrap(new byte[]{out[3], out[4]}).order(ByteOrder.LITTLE_ENDIAN).getShort();

            int len3 = out[8] & 0xff;

            log.debug("resp cmd len:%d, real apdu len:%d", len2, len3);

            if(len3 == 0 || len3 > out.length - 9) {
                log.error("transceive resp is invalid");

                return null;
            }

            respData = new byte[len3];

            System.arraycopy(out, 9, respData, 0, len3);
            result = CardByteUtils.bytesToHexLength(respData, len3);

            log.debug("real ic resp:%s", result);
        }
        else{
            log.error("transceive resp is invalid");

            respData = null;
        }

        return respData;
    }

    @Override
    public int open() {
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public int reset() throws MyException {
        // The card reset goes through CardCommandFacade, not through the channel; a failed reset
        // becomes MyException.
        if(!CardCommandFacade.iccReset()){
            log.error("复位失败");

            throw new MyException("复位失败");
        }

        return 0;
    }

    @Override
    public void halt() {

    }

    @Override
    public boolean isCardPresent() {
        // Presence is tested by resetting the card, so each call also resets it.
        return CardCommandFacade.iccReset();
    }

    @Override
    public void setMode(int type) {

    }

    @Override
    public String getInsertPrompt() {
        return "请插卡或检查蓝牙是否连接";
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public String encryptRequest(byte flag, String data) throws MyException {
        // select ESAM DF0A
        String resp = CardByteUtils.bytesToHex(this.sendIcCommand(1, CardByteUtils.hexToBytes("00A4000002DF0A")));
        // The select response is only logged; a failed select does not stop the request.
        log.debug("选择ESAM DF0A:%s", resp);

        // 取OBU证书
        byte[] certNoBytes = this.channel.getCardNumber().substring(0, 38).getBytes();
        // The first 38 characters of the card number go through HexUtil.hexToBytes and the result
        // is read as text; substring throws if the card number is shorter than 38 characters.
        certNoBytes = HexUtil.hexToBytes(certNoBytes, certNoBytes.length);
        String certNoAscii = new String(certNoBytes);

        log.debug("证书号:%s", certNoAscii);

        long t1 = System.currentTimeMillis();

        // 取4字节的随机数
        String strTemp = UUID.randomUUID().toString().replaceAll("-", "");

        // The dashless UUID, 32 hex characters, is only a seed for Jni.getRandom; the time taken
        // to get it is logged.
        long t2 = System.currentTimeMillis();

        log.debug("取种子时长 : %d ms", t2-t1);

        String random = Jni.getRandom(4, strTemp);

        log.debug("random : %s", random);

        // 转16进制
        String random_hex = HexUtil.bytesToHex(random.getBytes());
        // The text of random is hex-encoded and decoded again into signOrg, the bytes the OBU
        // signs.
        byte[] signOrg = CardByteUtils.hexToBytes(random_hex);

        // The whole 128-byte buffer is hex-encoded afterwards, so signHex is always 256 characters
        // whatever the signature length.
        byte[] out = new byte[128];

        log.debug("签名原数据 : %s(%d)", random_hex, signOrg.length);

        // sign
        int sign = this.channel.signData(signOrg, signOrg.length, out);

        // Any non-zero code from signData aborts with MyException carrying that code.
        if(sign != 0) {
            throw new MyException("OBU签名失败:" + sign);
        }

        String signHex = CardByteUtils.bytesToHex(out);
        log.debug("私钥签名结果:%s", signHex);

        // Jni receives the random in its original text form along with the certificate number and
        // signature.
        String netReq = Jni.EncryptNetReqEx(data, data.length(), certNoAscii, signHex, random);

        log.debug("JNI加密结果:%s", netReq);

        return netReq;
    }

    @Override
    public String decryptResponse(byte flag, String data) throws MyException {
        // 完整真数据在0-256之间
        byte[] cipher = CardByteUtils.hexToBytes(data.substring(0, 256));
        // Only the first 256 hex characters, 128 bytes, are decrypted on the OBU; substring throws
        // if data is shorter.
        byte[] out = new byte[256];

        // A non-zero return code aborts with MyException.
        int ret = this.channel.encryptData(cipher, cipher.length, out);

        if(ret != 0) {
            throw new MyException("OBU私钥解密失败:" + ret);
        }

        // 从0x01开始copy out[0]个字节,是ASCII形式的16进制
        String decryptMsg = CardByteUtils.bytesToHexRange(out, 1, out[0] & 0xff);

        // 16进制字节数组转BCD字节数组，再转ASCII
        byte[] bytes = HexUtil.hexToBytes(decryptMsg.getBytes(), decryptMsg.length());
        // The bytes decoded from the hex text become decryptBcd, which Jni combines with the full
        // original data.
        String decryptBcd = new String(bytes);

        log.debug("DEC ASCII:%s", decryptMsg);

        log.debug("DEC BCD:%s", decryptBcd);

        String result = Jni.DecryptNetRespEx(decryptBcd, data, data.length());

        return result;
    }

    @Override
    public int searchCard(int timeout, CardResultHandler callback) {
        // timeout is ignored; the result reaches callback only through ObuSearchCallback, and the
        // method returns 0 at once.
        this.channel.startScan(true, 1000, new ObuSearchCallback(this, callback));

        return 0;
    }

    @Override
    public int stopCardSearch() {
        // Stops the scan with a callback that ignores the value reported.
        this.channel.startScan(false, 1000, new ObuStopCallback(this));

        return 0;
    }

    @Override
    public String getNoCardPrompt() {
        return "检测不到卡片，请重新放置鲁通卡";
    }

    @Override
    public String getCardId() {
        // Any exception from getServiceInfo, or a null result, yields an empty string.
        String cardid = "";

        ObuDeviceInfo resp;

        try {
            resp = this.channel.getServiceInfo();
        } catch (NullPointerException e) {
            return cardid;
        } catch (Exception e) {
            return cardid;
        }

        cardid = resp != null ? resp.cardNo : "";

        return cardid;
    }
}
