/*
 * Drives a card reader through the POS interface instance for a Bluetooth device address and
 * exposes it through the CardReader contract. transceive forwards a command and copies back as
 * many bytes as the two-byte big-endian length reports; any failure becomes
 * ResponseApdu.HEADER_6F01. encryptRequest must first pass authenticateDevice, which digests the
 * card serial plus a random and sends it for external authentication. It then signs a second
 * random with the device private key and reads a session key, and all three feed the native
 * request encryptor. searchCard and stopCardSearch start and stop one scheduled seek task kept in
 * shared fields.
 */
package app.cardreader;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import app.crypto2.HexUtil;
import app.crypto2.Md5Util;
import app.pos.card.JsonResponse;

import com.seuic.ZFmPosInterface.ZFmPosInterface;
import com.soldavan.cardsdk.CardByteUtils;
import com.soldavan.cardsdk.CardResultHandler;
import com.soldavan.cardsdk.CardManager;
import com.soldavan.cardsdk.CardSeekTask;
import com.soldavan.cardsdk.Jni;
import com.soldavan.cardsdk.CardSdkLogger;
import com.soldavan.cardsdk.MyException;
import com.soldavan.cardsdk.ByteBlock.ResponseApdu;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * POS 卡读卡器实现（ZFMPOS 接口）
 */
public class PosCardReader implements CardReader {
    /**
     * Reader type codes; getType always reports TYPE_TWO for this reader.
     */
    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    /**
     * Stays null when the constructor gets a null device, so a device must be supplied before any
     * hardware method is called.
     */
    private ZFmPosInterface posInterface = null;
    private CardSdkLogger logger = CardSdkLogger.getLogger(PosCardReader.class);
    /**
     * Filled by encryptRequest with the first 19 bytes read by readSessionKey, and overwritten on
     * every request.
     */
    private String sessionKey = null;

    // 自动寻卡
    private ScheduledExecutorService seekExecutor = null;
    /**
     * Together with seekExecutor, blocks a second concurrent search: searchCard refuses while
     * either is live, and stopCardSearch clears both.
     */
    private CardSeekTask autoReadTask = null;


    public PosCardReader(BluetoothDevice device) {
        if (device != null) {
            // The POS interface instance is looked up by the device's address.
            this.posInterface = ZFmPosInterface.getInstance(device.getAddress());
        }
    }

    @Override
    public int getType() {
        return TYPE_TWO;
    }

    @Override
    public byte[] transceive(byte[] data) {
        int ret = -1;
        // The POS call fills a 256-byte response buffer and a two-byte big-endian length.
        byte[] buffer = new byte[256];
        byte[] len = new byte[2];
        byte[] result;
        try {
            ret = posInterface.ZFmPosReadOrWriteCard(data, buffer, len);
            if (ret == 0) {
                // Example: len {0x00, 0x0A} gives length 10, so the first 10 buffer bytes are
                // returned.
                int length = (len[0] & 0xff) << 8 | (len[1] & 0xff);
                result = new byte[length];
                System.arraycopy(buffer, 0, result, 0, length);
            } else {
                // Both a non-zero status and an exception return this fixed response header, so
                // callers always get a byte array rather than an exception.
                result = ResponseApdu.HEADER_6F01;
            }
        } catch (Exception e) {
            result = ResponseApdu.HEADER_6F01;
        }
        return result;
    }


    @Override
    public int open() {
        return posInterface.ZFmPosOpenCardReader();
    }

    @Override
    public void release() {
        posInterface.ZFmPosCloseCardReader();
    }

    @Override
    public int reset() throws MyException {
        // Reset is done by reopening the reader, and the open call's code is returned unchanged.
        int ret = posInterface.ZFmPosOpenCardReader();
        logger.info("connect status:%d", ret);
        return ret;
    }

    @Override
    public void halt() {
        posInterface.ZFmPosCloseCardReader();
    }

    @Override
    public boolean isCardPresent() {
        // A reader status of 0 means a card is present; any other code counts as absent.
        return posInterface.ZFmPosGetCardReaderStatus() == 0;
    }

    /**
     * This reader has no modes, so the call is ignored.
     */
    @Override
    public void setMode(int mode) {

    }

    @Override
    public String getInsertPrompt() {
        return "";
    }

    @Override
    public String getNoCardPrompt() {
        return "检测不到卡片，请重新贴卡";
    }

    @Override
    public int setConfig(String cfg) {
        // No configuration is applied; success (0) is always reported.
        return 0;
    }


    @Override
    public String encryptRequest(byte type, String request) throws MyException {
        long t0 = System.currentTimeMillis();
        // A UUID with its dashes removed seeds Jni.getRandom; the resulting random is both signed
        // and passed to the encryptor.
        String str = UUID.randomUUID().toString().replaceAll("-", "");
        long t_uid = System.currentTimeMillis();
        logger.info("", (t_uid - t0));
        String random = Jni.getRandom(4, str);
        logger.info("random : %s", random);

        int nRet = 0;
        try {
            nRet = authenticateDevice();
        } catch (MyException e) {
            throw e;
        }

        // A non-zero authentication code becomes a MyException whose message is that numeric code.
        if (nRet != 0) {
            throw new MyException(nRet + "");
        }

        // 签名
        byte[] outdata = new byte[512];
        byte[] outLen = new byte[2];
        long t_sign = System.currentTimeMillis();
        // Signs the random's bytes with the device private key; the signature goes into outdata
        // (up to 512 bytes) and its length into outLen.
        nRet = posInterface.MPOS_PrivKeySign(2, random.getBytes(), random.length(), outdata, outLen);
        if (nRet != 0) {
            logger.error("Call MPOS_PrivKeySign fail:%d", nRet);
            throw new MyException(nRet + "");
        }

        // Example: outLen {0x00, 0x80} gives 128 signature bytes, which become 256 hex characters.
        int signedLen = ((outLen[0] & 0xff) << 8) | (outLen[1] & 0xff);
        String signedStr = CardByteUtils.bytesToHexLength(outdata, signedLen);
        logger.info("signed_data:%s(%d)", signedStr, signedLen);

        // 读取 session key
        byte[] skey = new byte[32];
        nRet = readSessionKey(skey);
        if (nRet != 0) {
            logger.error("", nRet);
            throw new MyException(nRet + "");
        }
        // Only the first 19 bytes become the key string. This is also the length argument that
        // readSessionKey passes to the file read.
        sessionKey = new String(skey, 0, 19);
        logger.info("", sessionKey, sessionKey.length());

        // The native encryptor takes the request, the session key, the hex signature and the same
        // random that was signed.
        String ret = Jni.EncryptNetReqEx(request, request.length(), sessionKey, signedStr, random);
        long t1 = System.currentTimeMillis();
        logger.info("", (t1 - t_sign));
        return ret;
    }

    @Override
    public String decryptResponse(byte type, String response) throws MyException {
        // Unlike the other hardware methods, this one checks for a missing interface and throws
        // instead.
        if (posInterface == null) {
            logger.error("");
            throw new MyException("");
        }
        // decrypto_data(128byte)
        String randStr = response.substring(0, 256);
        byte[] byteData = CardByteUtils.hexToBytes(randStr);
        byte[] data = new byte[1024];
        byte[] outLen = new byte[2];
        int ret = posInterface.MPOS_PrivKeyDecData(byteData, byteData.length, data, outLen);
        if (ret != 0) {
            String retvalue = ret + "";
            logger.info("", retvalue);
            throw new MyException(retvalue);
        }
        int len = ((outLen[0] & 0xff) << 8) | (outLen[1] & 0xff);
        String randNum = new String(data, 0, len);
        logger.info("", randNum);

        // The whole response, including its leading 256 characters, goes to the native decryptor
        // together with the recovered random.
        return Jni.DecryptNetRespEx(randNum, response, response.length());
    }


    @Override
    public String getCardId() {
        byte[] cid = new byte[128];
        byte data[] = new byte[2];
        int ret = posInterface.ZFMPOS_ReadSerialNumber(cid, data);
        String sId;
        String errmsg;
        if (ret == 0) {
            int len = (data[0] & 0xff) << 8 | (data[1] & 0xff);
            // Only the first 12 bytes become the id; the reported length is logged but does not
            // trim the result.
            sId = new String(cid, 0, 12);
            logger.info("", sId, len);
        } else {
            // On failure an empty id is returned, which authenticateDevice turns into a
            // MyException.
            sId = "";
            errmsg = String.format("ZFMPOS_ReadSerialNumber failed:%d", ret);
            logger.error(errmsg);
        }
        return sId;
    }


    /**
     * Builds the authentication data from the card serial and a fresh random, then returns the
     * device's verdict code; encryptRequest treats only 0 as a pass.
     */
    public int authenticateDevice() throws MyException {
        long t0 = System.currentTimeMillis();
        String sCardId = getCardId();
        if (TextUtils.isEmpty(sCardId)) {
            throw new MyException("");
        }
        long t = System.currentTimeMillis();
        logger.info("", (t - t0));

        String random = Jni.getRandom(8, UUID.randomUUID().toString().replaceAll("-", ""));
        if (random == null || random.length() == 0) {
            throw new MyException("生成8位随机数失败");
        }
        logger.info("random : %s", random);
        byte[] arr_rand = random.getBytes();
        // strRand is the hex of the random's character bytes, so "12" becomes "3132"; decoding the
        // hex below restores the raw random bytes.
        String strRand = HexUtil.bytesToHex(arr_rand);

        String str = sCardId + random;
        logger.info("", str);

        //md5
        String md5str = Md5Util.md5(str).toLowerCase();
        logger.info("", md5str, md5str.length());

        // The random's hex is followed by the 32-character digest hex. An 8-character random gives
        // 16 + 32 = 48 hex characters, which decode to 24 bytes.
        String strTestData = strRand + md5str;
        logger.info("strTestData : %s(%d)", strTestData, strTestData.length());
        byte[] testData = CardByteUtils.hexToBytes(strTestData);

        // 验证设备
        int nRet;
        long t1 = System.currentTimeMillis();
        nRet = posInterface.MPOS_ExtAuthDev(testData, testData.length);
        long t_apdu = System.currentTimeMillis();
        logger.info("", (t_apdu - t1));
        return nRet;
    }

    /**
     * Reads a device file into a 32-byte buffer and copies the reported number of bytes into
     * outdata; outdata is left untouched when the read fails.
     */
    private int readSessionKey(byte[] outdata) {
        int nRet = -1;
        byte[] key = new byte[32];
        byte[] outLen = new byte[2];
        nRet = posInterface.MPOS_ReadFile(32, 19, key, outLen);
        if (nRet == 0) {
            int nLen = (outLen[0] & 0xFF) << 8 | (outLen[1] & 0xFF);
            System.arraycopy(key, 0, outdata, 0, nLen);
        }
        return nRet;
    }

    @Override
    public int searchCard(int cmdId, final CardResultHandler callback) {
        String errmsg = "";
        int ret = -1;
        logger.info("ZFMPos seekCard start...");
        // Checks run in this order: callback present, CardManager device tag equal to 2, no live
        // executor, no existing task. Codes stay -1 for the first two, -2 for a running executor
        // and -3 for an existing task.
        if (callback == null) {
            errmsg = "the arg handler is null, please check";
        } else if (CardManager.getDeviceTag() != 2) {
            errmsg = "please init tech tag first, please check";
        } else if (seekExecutor != null && !seekExecutor.isTerminated()) {
            ret = -2;
            errmsg = "the Scheduled seekCard Task is running??";
        } else {
            seekExecutor = Executors.newScheduledThreadPool(1);
            if (autoReadTask == null) {
                autoReadTask = new CardSeekTask(callback);
                try {
                    final long INITIAL_DELAY = 500;
                    final long PERIOD = 800;
                    // The seek task first runs after 500 ms, then 800 ms after each previous run
                    // finishes.
                    seekExecutor.scheduleWithFixedDelay(autoReadTask, INITIAL_DELAY, PERIOD, TimeUnit.MILLISECONDS);
                    ret = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = 0;
                    errmsg = "IllegalException";
                }
            } else {
                ret = -3;
                errmsg = "the mAutoReadTask is not null ,is running??";
            }
        }

        // A failure is reported both by the return code and by an onReadFailure JSON carrying the
        // code and message; no callback is made when the callback itself was null.
        if (ret != 0) {
            this.logger.error(errmsg);

            if (callback != null) {
                JsonResponse jsonResponse = new JsonResponse();
                jsonResponse.setResultCode(ret);
                jsonResponse.setDescription(errmsg);
                callback.onReadFailure(jsonResponse.toString());
            }
        }

        logger.info("ZFMPos seekCard end...");
        return ret;
    }

    @Override
    public int stopCardSearch() {
        int ret = 0;
        // Clearing the task and shutting down and nulling the executor lets the next searchCard
        // pass its running checks; shutdown stops later scheduled runs.
        this.autoReadTask = null;
        if (this.seekExecutor != null && !this.seekExecutor.isTerminated()) {
            this.seekExecutor.shutdown();
            this.seekExecutor = null;
        }
        return ret;
    }

    @Override
    public int getStatus() {
        int statusCode = 0;
        int ret = posInterface.ZFmPosOpenCardReader();
        logger.info("ZF seekCard ret:%d", ret);
        // Open result 0 becomes status 1 and result 1 becomes status 0; other codes pass through,
        // so -5 stays -5.
        if (ret == 0) {
            statusCode = 1;
        } else if (ret == 1) {
            statusCode = 0;
        } else {
            statusCode = ret;
        }
        return statusCode;
    }
}
