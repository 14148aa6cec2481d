/*
 * Implements CardReader for a reader driven through the asynchronous LandiTrans API by turning
 * each call into a blocking one. Each device operation calls resetLock to put NULL_TAG into the
 * shared LockRes. It then starts the LandiTrans call with a callback object and waits on the
 * LockRes monitor until the callback writes code, status and data and notifies. Power-up backs
 * getStatus, isCardPresent and reset, and APDU exchange backs transceive. encryptRequest signs a
 * random value with the device private key, and decryptResponse decrypts the leading block with
 * that key, before both call Jni.
 */
package app.cardreader;

import com.landicorp.android.basetran.my56.LandiTrans;
import com.soldavan.cardsdk.CardByteUtils;
import com.soldavan.cardsdk.CardResultHandler;
import com.soldavan.cardsdk.CardManager;
import com.soldavan.cardsdk.CardSeekTask;
import com.soldavan.cardsdk.Jni;
import com.soldavan.cardsdk.CardSdkLogger;
import com.soldavan.cardsdk.MyException;
import app.crypto2.HexUtil;
import app.pos.card.JsonResponse;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 功    能:  联迪MPOS
 */
public class LdMposReader implements CardReader {

    /**
     * A sentinel status written before each device call; the waiting loops block until a callback
     * overwrites it.
     */
    private static final String NULL_TAG = "LD-NULL";

    /**
     * The blocking methods set startTime before a call, and the APDU and sign callbacks set
     * endTime and log the gap.
     */
    long startTime = 0;
    long endTime = 0;

    // 回调结果，由各回调写入并通知等待线程
    class LockRes {
        /**
         * 0 means success and -1 failure. Power-up success writes 1, and a power-up failure with
         * error "A0" writes 0.
         */
        private int code = 0;
        private String status = "";
        private String data = "";

        private LockRes() {
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * One monitor is shared by all device operations and their callbacks, so only one operation
     * may be outstanding at a time. A second operation would overwrite the first one's sentinel
     * and result.
     */
    LockRes lock = null;

    CardSdkLogger logger = CardSdkLogger.getLogger(LdMposReader.class);

    public LdMposReader() {
        if(lock==null){
            lock = new LockRes();
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public byte[] transceive(byte[] apdu) {
        // Returns null when the device reports failure, the wait is interrupted or any other
        // exception occurs.
        byte[] ret = null;
        try {
            ret = sendApdu(apdu);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int open() {
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public int getStatus() {
        // Returns powerUp's code: 1 when the card powered up, 0 for the "A0" answer, and -1 on
        // failure or interrupt.
        int ret = -1;
        try {
            ret = powerUp();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private ScheduledExecutorService scheduler = null;
    private CardSeekTask autoReadTask = null;


    /**
     * Starts a CardSeekTask on a one-thread scheduler, first after 500 ms and then 800 ms after
     * each run ends. It returns -1 for a null handler or a device tag other than 2, -2 for a live
     * scheduler and -3 for an existing task.
     */
    @Override
    public int searchCard(int period, CardResultHandler handler) {
        int status = -1;
        logger.info("LDMPos seekCard start...", new Object[0]);
        String error_msg = null;
        if (handler == null) {
            error_msg = "the arg handler is null, please check";
            status = -1;
        } else if (CardManager.getDeviceTag() != 2) {
            error_msg = "please init tech tag first, please check";
            status = -1;
        } else if (this.scheduler != null && !this.scheduler.isTerminated()) {
            error_msg = "the Scheduled seekCard Task is running??";
            status = -2;
        } else {
            this.scheduler = Executors.newScheduledThreadPool(1);
            if (this.autoReadTask == null) {
                this.autoReadTask = new CardSeekTask(handler);
                try {
                    this.scheduler.scheduleWithFixedDelay(
                            this.autoReadTask,
                            500L,
                            800L,
                            TimeUnit.MILLISECONDS);
                    status = 0;
                    error_msg = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    error_msg = "IllegalException";
                    status = 0;
                }

            } else {
                error_msg = "the mAutoReadTask is not null ,is running??";
                status = -3;
            }
        }

        if (status != 0) {
            logger.error(error_msg);
            JsonResponse response = new JsonResponse();
            response.setResultCode(status);
            response.setDescription(error_msg);
            handler.onReadFailure(response.toString());
        }

        logger.info("LDMPos seekCard end...", new Object[0]);
        return status;
    }

    @Override
    public int stopCardSearch() {
        // Nulling both fields lets the next searchCard start, and shutdown stops further periodic
        // runs.
        this.autoReadTask = null;
        if (this.scheduler != null && !this.scheduler.isTerminated()) {
            this.scheduler.shutdown();
            this.scheduler = null;
        }
        return 0;
    }

    @Override
    public int reset() throws MyException {
        try {
            powerUp();
            return 0;
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new MyException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new MyException(e.getMessage());
        }
    }

    /**
     * Powers the card down and blocks until PowerDownCallback answers. The result code is not
     * checked, and an interrupt just ends the wait.
     */
    @Override
    public void halt() {
        // 得到降电返回代码
        resetLock();
        LandiTrans.getInstance().icPowerDown(new PowerDownCallback(this));
        logger.info("icPowerDown waiting for LockRes.notify()", new Object[0]);
        synchronized (lock) {
            try {
                while (lock.getStatus().equals(NULL_TAG))
                    lock.wait();
                logger.info("icPowerDown 获得了锁...被通知...", new Object[0]);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean isCardPresent() {
        boolean cardExist = false;
        int retValue = -1;
        try {
            retValue = powerUp();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only code 1, a successful power-up, counts as a card; the "A0" answer (0) and failures
        // do not.
        if (retValue != 1)
            cardExist = false;
        else
            cardExist = true;
        return cardExist;
    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public String getInsertPrompt() {
        return "请将卡片贴于MPOS背部射频区域";
    }

    @Override
    public String getNoCardPrompt() {
        return "请重新贴卡";
    }

    @Override
    public String getCardId() {
        return null;
    }

    @Override
    public int setConfig(String conf) {
        return 0;
    }

    /**
     * Gets the device certificate ID and derives a random value from a UUID seed. It signs the
     * random's hex form with RSASSA-PKCS1-v1_5 over SHA-1, then passes request, certificate,
     * signature and the raw random to Jni.EncryptNetReqEx; each device step blocks and throws
     * MyException on failure.
     */
    @Override
    public String encryptRequest(byte ib, String reqData) throws MyException {
        //调用获取证书ID
        String cert = getDevCertId();

        long b_time = System.currentTimeMillis();
        String seed = UUID.randomUUID().toString()
                .replaceAll("-", "");
        long e_time = System.currentTimeMillis();
        logger.info("取种子时长 : %d ms", e_time - b_time);
        String randomStr = Jni.getRandom(4, seed);
        String randomBin = randomStr;
        // The signature covers the hex of the random's bytes in the platform default charset,
        // while Jni receives the random itself as randomBin.
        randomStr = HexUtil.bytesToHex(randomStr.getBytes());

        logger.info("random : %s(%s)", randomBin, randomStr);

        // 调用联迪API进行签名
        String signData = signWithPriKey(randomStr);
        logger.info("私钥签名结果:%s", signData);

        // 调用JNI进行加密
        String result = Jni.EncryptNetReqEx(reqData, reqData.length(),
                cert, signData, randomBin);
        logger.info("JNI加密结果:%s",result);
        return result;
    }

    /**
     * Decrypts the first 256 characters of respData with the device private key (RSAES-PKCS1-v1_5)
     * into hex text. Its bytes become the key string passed to Jni.DecryptNetRespEx together with
     * the whole respData. A respData shorter than 256 characters throws
     * StringIndexOutOfBoundsException.
     */
    @Override
    public String decryptResponse(byte ib, String respData) throws MyException {
        // 解密对方的第一段数据
        String str_1 = priKeyDecrypt(respData.substring(0, 256));
        String key_hex = new String(str_1);
        String key_bin = new String(HexUtil.hexToBytes(key_hex.getBytes(), key_hex.getBytes().length));

        // 调用JNI进行解密
        String result = Jni.DecryptNetRespEx(key_bin, respData,
                respData.length());
        return result;
    }

    // 联迪相关API实现
    private int powerUp() throws InterruptedException, Exception {
        // The sentinel must be set before icPowerUp starts. Otherwise a fast callback's result
        // would be overwritten, and the wait would never end.
        resetLock();
        LandiTrans.getInstance().icPowerUp(new PowerUpCallback(this));
        logger.info("waiting for LockRes.notify()", new Object[0]);
        // Checking the status under the monitor catches a callback that finished before this
        // block. The while loop also absorbs spurious wakeups.
        synchronized (lock) {
            try {
                while (lock.getStatus().equals(NULL_TAG)) {
                    lock.wait();
                }
                logger.info("icPowerUp 获得了锁...被通知...", new Object[0]);
                int code = lock.getCode();
                if (code == 0 || code == 1)
                    return code;
                else
                    throw new Exception(lock.getStatus() + ":" + lock.getData());
            } catch (InterruptedException e) {
                throw e;
            }
        }
    }

    /**
     * Code 0 returns the hex from ApduCallback as bytes, and any other code throws "status:data".
     */
    private byte[] sendApdu(byte[] apdu) throws InterruptedException, Exception {
        resetLock();
        startTime = System.currentTimeMillis();
        LandiTrans.getInstance().icSendApdu(apdu, new ApduCallback(this));
        logger.info("icSendApdu waiting for 被通知...", new Object[0]);
        synchronized (lock) {
            try {
                while (lock.getStatus().equals(NULL_TAG)) {
                    lock.wait();
                }
                logger.info("icSendApdu 获得了锁...被通知...", new Object[0]);
                if (lock.getCode() == 0)
                    return CardByteUtils.hexToBytes(lock.getData());
                else
                    throw new Exception(lock.getStatus() + ":" + lock.getData());
            } catch (InterruptedException e) {
                throw e;
            }
        }
    }

    /**
     * Recreates lock if it is missing; code and data keep their old values until the next callback
     * writes them.
     */
    private void resetLock() {
        if (lock == null)
            lock = new LockRes();
        lock.setStatus(NULL_TAG);
    }

    /**
     * Returns the signature hex from SignCallback. A start-up exception, a failure code or an
     * interrupt becomes MyException.
     */
    private String signWithPriKey(String input) throws MyException {
        resetLock();
        startTime = System.currentTimeMillis();
        SignCallback callback = new SignCallback(this);
        try {
            LandiTrans.getInstance().priKeySign(LandiTrans.SignMethod.RSASSA_PKCS1_v15, LandiTrans.HashMethod.SHA1,
                    input, callback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MyException("联迪私钥签名异常");
        }
        logger.info("priKeySign waiting for 被通知...", new Object[0]);
        synchronized (lock) {
            try {
                while (lock.getStatus().equals(NULL_TAG))
                    lock.wait();
                logger.info("priKeySign 获得了锁...被通知...", new Object[0]);
                if (lock.getCode() == 0)
                    return lock.getData();
                else
                    throw new MyException(lock.getStatus() + ":" + lock.getData());
            } catch (InterruptedException e1) {
                throw new MyException("私钥签名InterruptedException");
            }
        }
    }

    /**
     * Uses the same wait pattern with DevCertCallback, and a failure or interrupt becomes
     * MyException.
     */
    private String getDevCertId() throws MyException {
        resetLock();
        startTime = System.currentTimeMillis();
        DevCertCallback callback = new DevCertCallback(this);
        try {
            LandiTrans.getInstance().getDevCertID(callback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MyException("联迪获取设备证书号异常");
        }
        logger.info("getDevCertID waiting for 被通知...", new Object[0]);
        synchronized (lock) {
            try {
                while (lock.getStatus().equals(NULL_TAG))
                    lock.wait();
                logger.info("getDevCertID 获得了锁...被通知...", new Object[0]);
                if (lock.getCode() == 0) {
                    logger.info("证书序列号:%s", lock.getData());
                    return lock.getData();
                } else
                    throw new MyException(lock.getStatus() + ":" + lock.getData());
            } catch (InterruptedException e) {
                throw new MyException("联迪获取设备证书号 InterruptedException");
            }
        }
    }

    /**
     * Returns PriKeyDecryptCallback's data on code 0; any other code, a start-up exception or an
     * interrupt becomes MyException.
     */
    private String priKeyDecrypt(String enc) throws MyException {
        resetLock();
        startTime = System.currentTimeMillis();
        PriKeyDecryptCallback callback = new PriKeyDecryptCallback(this);
        try {
            LandiTrans.getInstance().priKeyDecrypt(LandiTrans.CryptMethod.RSAES_PKCS1_v15, enc,
                    callback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MyException("联迪私钥解密异常");
        }
        logger.info("priKeyDecrypt waiting for 被通知...", new Object[0]);
        synchronized (lock) {
            try {
                while (lock.getStatus().equals(NULL_TAG))
                    lock.wait();
                logger.info("priKeyDecrypt 获得了锁...被通知...", new Object[0]);
                if (lock.getCode() == 0)
                    return lock.getData();
                else
                    throw new MyException(lock.getStatus() + ":" + lock.getData());
            } catch (InterruptedException e) {
                throw new MyException("联迪私钥解密 InterruptedException");
            }
        }
    }
}
