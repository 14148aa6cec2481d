/*
 * Implements CardReader over an ObuManager service. transceive frames each APDU as hex for
 * sendCardCommand and maps the reply either to bytes or to a ResponseApdu constant. Status,
 * presence and reset all go through authenticate, which resets the reader. When the reset answers
 * "02", authenticate also authenticates the device with a MAC computed from a random value and
 * devMac, which setConfig supplies. searchCard runs a CardSeekTask on its own scheduler until
 * stopCardSearch clears it, request and response payloads pass through Jni, and getInstance hands
 * out one shared instance.
 */
package app.cardreader;

import android.text.TextUtils;

import app.crypto2.DesCipher;
import app.pos.card.JsonResponse;
import com.soldavan.cardsdk.CardByteUtils;
import com.soldavan.cardsdk.CardResultHandler;
import com.soldavan.cardsdk.CardManager;
import com.soldavan.cardsdk.CardSeekTask;
import com.soldavan.cardsdk.CardServiceLocator;
import com.soldavan.cardsdk.Jni;
import com.soldavan.cardsdk.CardSdkLogger;
import com.soldavan.cardsdk.MyException;
import com.soldavan.cardsdk.ByteBlock.ResponseApdu;
import etc.obu.service.CardRecord;
import etc.obu.service.ObuManager;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 功    能: 聚利卡阅读器
 */

public class JlReader implements CardReader {

    public synchronized void setService(ObuManager service) {
        this.service = service;
    }

    private ObuManager service;

    private CardSdkLogger logger = CardSdkLogger
            .getLogger(JlReader.class);

    private String cardNo = null;
    /**
     * These are the negative codes authenticate returns for its own failures. They stay apart from
     * 0 (ready), 1 (reset answered "01") and the codes parsed from other reset answers.
     */
    private final int errNoMac = -10;
    private final int errAuthFail = -11;
    private final int errMacFail = -12;
    private final int errException = -13;
    private final int errReset = -15;
    /**
     * searchCard fills these and stopCardSearch clears them. While the scheduler is live and not
     * terminated, a new search is refused with -2.
     */
    private ScheduledExecutorService scheduler = null;
    private CardSeekTask autoReadTask = null;
    /**
     * Set by setConfig and passed to DesCipher.cbcMac during authentication; while it is empty,
     * authentication stops with errNoMac.
     */
    private String devMac = "";

    private JlReader() {
        logger.info("JL");
        service = CardServiceLocator.getObuManager();
    }

    public static JlReader getInstance() {
        return JlReader.SingletonHolder.instance;
    }

    @Override
    public int getType() {
        return 34;
    }

    /**
     * Any exception here, such as a reply that is null or too short, ends in INTERNAL_ERROR.
     */
    @Override
    public byte[] transceive(byte[] cmd) {
        byte[] result = ResponseApdu.INTERNAL_ERROR;
        try {
            if (cmd == null) {
                return ResponseApdu.INVALID_PARAM;
            }
            String str_cmd = CardByteUtils.bytesToHex(cmd);
            if (TextUtils.isEmpty(str_cmd) || (str_cmd.length() % 2 != 0)) {
                logger.error("transceive cmd is invalid:%s", str_cmd);
                return ResponseApdu.INVALID_PARAM;
            }
            // The frame is "01", then the length as two hex digits, then the command hex; for
            // example bytes 00 A4 04 00 give "010400A40400". A length above 255 prints as three
            // digits.
            String full_cmd = String.format("01%02X%s", cmd.length, str_cmd);
            String resp = service.sendCardCommand(full_cmd);
            // Only the exact replies "01" and "02" are status codes, so a longer reply that starts
            // with those digits goes on to the length parse.
            if (resp.equals("01")) {
                return ResponseApdu.TIMEOUT;
            }
            if (resp.equals("02")) {
                return ResponseApdu.CARD_NOT_FOUND;
            }

            logger.info("resp:%s", resp);
            // The leading hex byte counts response bytes, so it is doubled into hex characters.
            // For example "029000" gives len 4, and substring(2, 6) returns bytes 90 00;
            // characters after that are ignored.
            int len = Integer.parseInt(resp.substring(0, 2), 16) * 2;

            logger.info("resp len:%d(%d)", Integer.parseInt(
                            resp.substring(0, 2), 16),
                    2 + len);
            result = CardByteUtils.hexToBytes(resp.substring(2, 2
                    + len));
        } catch (Exception e) {
            e.printStackTrace();
            result = ResponseApdu.INTERNAL_ERROR;
        }
        return result;
    }

    @Override
    public int open() {
        return 0;
    }

    @Override
    public void release() {

    }

    /**
     * Starts periodic seeking with a CardSeekTask wrapping handler. It first runs after 500 ms,
     * then again 900 ms after each run ends. Other results are -1 for a null handler or a device
     * tag other than 34, -2 while a scheduler is live, -3 if a task is already set, and -4 if
     * scheduling throws.
     */
    @Override
    public int searchCard(int period, CardResultHandler handler) {
        int status = -1;
        logger.info("JLReader seekCard start...", new Object[0]);
        String error_msg = null;
        if (handler == null) {
            error_msg = "the arg handler is null, please check";
            status = -1;
        } else if (CardManager.getDeviceTag() != 34) {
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
                            900L,
                            TimeUnit.MILLISECONDS);
                    status = 0;
                    error_msg = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    error_msg = e.getMessage();
                    status = -4;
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
        logger.info("JLReader seekCard end...", new Object[0]);
        return status;
    }

    @Override
    public int stopCardSearch() {
        // Nulling both fields lets searchCard start again, and shutdown on this executor stops
        // further periodic runs.
        this.autoReadTask = null;
        if (this.scheduler != null && !this.scheduler.isTerminated()) {
            this.scheduler.shutdown();
            this.scheduler = null;
        }

        return 0;
    }

    @Override
    public int reset() throws MyException {
        // The code from authenticate is not used, so reset returns 0 whenever authenticate
        // returns.
        authenticate();
        return 0;
    }

    @Override
    public void halt() {

    }

    // 复位读卡器，必要时进行设备认证：0 成功，1 复位返回"01"，其余为错误码
    private int authenticate() {
        // An exception outside the inner authentication try, for example from cardReset or a null
        // reset answer, returns errException.
        try {
            // Counts authentication rounds, and the finally block decrements it each round. After
            // the first successful authentication the loop resets once more, so a second "00" or a
            // second successful "02" round gives 0. A failing second round returns errAuthFail.
            int confTimes = 2;
            while (true) {
                String result = service.cardReset();
                // A reset answer of "02" sends the reader through device authentication before it
                // counts as ready.
                if (result.equals("02")) {
                    logger.info("设备需要认证...", new Object[0]);
                    if (TextUtils.isEmpty(devMac))
                        return errNoMac;
                    // The seed is a random UUID's 32 hex digits. The derived random and its MAC
                    // under devMac go to intAuthDev, which must answer "00".
                    String random = Jni
                            .getRandom(4,
                                    UUID.randomUUID().toString()
                                            .replaceAll("-", ""));
                    String authCode = DesCipher.cbcMac(random, devMac);
                    if (TextUtils.isEmpty(authCode))
                        return errMacFail;
                    logger.info("JL Dev Mac:%s", authCode);
                    CardByteUtils.hexToBytes(authCode
                            .substring(0, 8));
                    try {
                        result = service.intAuthDev(random, authCode);
                        if (!"00".equals(result)) {
                            logger.error("聚利设备认证失败...");
                            return errAuthFail;
                        }
                        logger.info("聚利设备认证成功...", new Object[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A first exception is tolerated and the loop resets and retries; the
                        // method fails only once confTimes has dropped to 1.
                        if (confTimes <= 1) {
                            logger.error("聚利设备认证失败...");
                            return errAuthFail;
                        }
                    } finally {
                        confTimes--;
                    }
                    if (confTimes <= 0)
                        break;
                } else {
                    // Here "01" returns 1 and "00" leaves the loop with 0. Any other answer is
                    // parsed as a decimal code: "03" returns 3, while a non-numeric answer such as
                    // "0A" returns errReset.
                    if (result.equals("01"))
                        return 1;
                    if (!result.equals("00")) {
                        logger.error("复位失败:%s", result);
                        try {
                            return Integer.parseInt(result);
                        } catch (NumberFormatException e) {
                            return errReset;
                        }
                    } else
                        break;
                }
            }
        } catch (Exception e) {
            return errException;
        }
        return 0;
    }

    @Override
    public int getStatus() {
        // 0 becomes 1 and 1 becomes 0, while any other code, errAuthFail included, is returned
        // unchanged.
        int res = authenticate();
        if (res == 0)
            return 1;
        else if (res == 1)
            return 0;
        else if (res == errAuthFail)
            return res;
        else
            return res;
    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public boolean isCardPresent() {
        // True only when the reset, plus any authentication it triggers, ends with 0.
        return authenticate() == 0;
    }

    @Override
    public String getInsertPrompt() {
        return "请放卡";
    }

    @Override
    public String getNoCardPrompt() {
        return "请将鲁通卡放置读卡器射频区域";
    }

    /**
     * Returns the getBalance() value of what service.getSerialNumber returns, logged as the device
     * number; any exception gives an empty string.
     */
    @Override
    public String getCardId() {
        String devId = "";
        try {
            CardRecord cr = new CardRecord();
            devId = service.getSerialNumber(cr).getBalance();
            logger.info("获取聚利设备号：", devId);
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error("获取聚利设备号异常", ex.getMessage());
            devId = "";
        }

        return devId;
    }

    @Override
    public int setConfig(String conf) {
        if (TextUtils.isEmpty(conf))
            return -1;
        this.devMac = conf;
        return 0;
    }

    @Override
    public String encryptRequest(byte ib, String reqData) throws MyException {
        int dataLen = reqData.length();
        return Jni.EncryptNetReq(reqData, dataLen);
    }

    @Override
    public String decryptResponse(byte ib, String respData) throws MyException {
        return Jni
                .DecryptNetResp(respData, respData.length());
    }


    // 单例类
    private static class SingletonHolder {
        /**
         * Built the first time SingletonHolder is touched, which is the first getInstance call;
         * class initialization runs once even with concurrent callers.
         */
        private static final JlReader instance = new JlReader();
    }

}
