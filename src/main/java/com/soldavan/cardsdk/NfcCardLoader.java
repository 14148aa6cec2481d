/*
 * Runs a stored-value load ("圈存") and a card-info query against a contactless card through the
 * reader transport most recently attached, and returns each outcome as a JSON string with result,
 * desc and data fields. The connect methods wrap a transport in a CommandBuilder held in one
 * shared field. sendData and getCardNo both drive that field through the same opening steps: probe
 * the card, select the application, read the basic file at 0x15 and check the card number's
 * prefix. sendData then verifies the PIN, initialises the load, gets MAC2 from a host service,
 * writes it to the card and sends the confirmed or failed result back to that service. When that
 * write fails, sendCommand waits for the card to be presented again and checks the card itself to
 * see whether the value went in.
 */
package com.soldavan.cardsdk;

import android.bluetooth.BluetoothDevice;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.recharge.RechargeBleService;
import com.centerm.smartpos.aidl.rfcard.AidlRFCard;
import com.umeng.analytics.MobclickAgent;
import com.soldavan.cardsdk.ByteBlock.CommandBuilder;
import com.soldavan.cardsdk.ByteBlock.ResponseApdu;

import app.cardreader.AcsCardReader;
import app.cardreader.BluetoothCardReader;
import app.cardreader.CentermRfCardReader;
import app.cardreader.JlReader;
import app.cardreader.LdMposReader;
import app.cardreader.NfcCardReader;
import app.cardreader.ObuCardReader;
import app.etc.constants.ErrorCodes;
import app.etc.constants.ParamKeys;
import app.etc.constants.ServiceConstants;
import app.pos.card.CardServiceClient;
import app.pos.card.JsonResponse;
import card.CardLoadInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are filled by the connect methods and by each card operation. sendData,
 * getCardNo, isReady and setTimeout are synchronized, so on one instance they run one at a time.
 * When sendData calls sendCommand, sendCommand runs under sendData's lock.
 */
public class NfcCardLoader extends CardReader implements ErrorCodes, ParamKeys, ServiceConstants {
    /**
     * Short file identifier passed to buildReadBinary. sendData, getCardNo and sendCommand all
     * read the basic information from it and take the card type, card number and plate out of its
     * hex string.
     */
    private static final int BASIC_FILE_ID = 0x15;
    /**
     * Only connectNfc sets this; the other connect methods leave it unchanged.
     */
    private NfcCardReader isoDepTransport;
    /**
     * The single command channel every card operation uses, replaced by the connect methods. Most
     * methods return an error or -1 when it is null.
     */
    private CommandBuilder cardReader = null;
    private Tag tag = null;
    /**
     * Non-null only after connectNfc finds IsoDep support. With readerType 0, a null here makes
     * sendData and getCardNo stop with -5014 even if cardReader still holds an older channel.
     */
    private IsoDep isoDep = null;

    public static final int RESULT_TIMEOUT = 5 * 1000;

    /**
     * Seconds that sendCommand allows for presenting the card again. It starts at 30, and
     * setTimeout keeps it between 1 and 120.
     */
    private int timeoutSeconds;

    private CardSdkLogger logger;

    private String cardNo; //重新充值时前后卡号校验

    /**
     * cardType, cardFullNo and balance are set by both sendData and getCardNo. vehiclePlate is set
     * only by getCardNo, which copies all four into its JSON.
     */
    private int cardType;
    private String cardFullNo;
    private String vehiclePlate;
    private String balance;
    private String loadAmount;
    private String userId;
    private String serialNo;


    private int readerType = 0; //0: NFC 1:CenterM 2:Bluetooth 32:ACS

    /**
     * Starts in NFC mode with a 30-second timeout and an empty expected card number. No reader is
     * attached until a connect method runs.
     */
    public NfcCardLoader() {
        logger = CardSdkLogger.getLogger(NfcCardLoader.class);
        readerType = 0;
        timeoutSeconds = 30;
        cardNo = "";
    }

    //圈存过程，返回格式Json格式
    @Override
    public synchronized String sendData(String jsonParams, CardResultHandler callback) {
        // A registered state listener sends both the load apply and the load confirmation to the
        // listener instead of CardServiceClient. The two return JSON in different shapes, as the
        // mac2 parsing below shows.
        boolean isRemoteCall = AppConfig.getInstance().getStateListener() != null;

        int resultCode = -50;
        String desc = "";
        String sw = "9000"; //卡片执行响应，9000 success; 其它错误

        JSONObject jsonRoot = new JSONObject();
        JSONObject dataObj = new JSONObject();

        JSONObject topupParam = null;

        // The do-while(false) gives one exit point: each check breaks out with resultCode, desc
        // and sw set, and the code after the loop always builds the reply and disconnects.
        do {
            try {
                topupParam = new JSONObject(jsonParams);
            } catch (JSONException e) {
                e.printStackTrace();
                resultCode = -5031;
                desc = "圈存参数不合法";
                break;
            }

            logger.info("load");

            logger.info("圈存参数:%s", jsonParams);

            // The caller's transaction serial is stored unchanged on CardLoadInfo as the app waste
            // serial.
            String wastesn = topupParam.optString("wastesn");

            // A 20-character number loses its first four characters so that it can match
            // cardFullNo.substring(4) from the card. A 16-character number is used as is; any
            // other length can never match the 16 characters read from the card.
            cardNo = topupParam.optString("cardno");
            if (cardNo.length() == 20) {
                cardNo = cardNo.substring(4);
            }
            loadAmount = topupParam.optString("loadamount");

            // Parsed as a decimal integer. 0 passes, and any other value below 10000, negatives
            // included, gives -5030. A non-numeric or empty string also gives -5030 from the
            // catch. For example, "5000" is rejected while "10000" and "0" pass.
            int loadAmountInt = 0;
            try {
                loadAmountInt = Integer.parseInt(loadAmount);
                if (loadAmountInt != 0 && loadAmountInt < 10000) {
                    resultCode = -5030;
                    desc = "圈存金额不正确";
                    break;
                }
            } catch (NumberFormatException ex) {
                resultCode = -5030;
                desc = "圈存金额不合法";
                break;
            }

            // For NFC (readerType 0) a tag with IsoDep support is needed as well as a command
            // channel; the other reader types only need cardReader.
            if ((readerType == 0 && isoDep == null) || cardReader == null) {
                resultCode = -5014;
                desc = "不能识别的读卡器，请先设置读卡器标签";

                logger.d("mIsoDep or mTag is null, maybe the tag is not supported");
                break;
            }

            ResponseApdu result;

            // getBalance is used here only as a presence probe and its value is discarded. Any
            // exception aborts with -5034. desc becomes a prompt to place the card again when
            // getStatus is 0, and otherwise the string that getCardId returns.
            try {
                cardReader.getBalance();
            } catch (Exception e) {
                if (cardReader != null && cardReader.getStatus() == 0) {
                    desc = "请移开卡片重新贴置于NFC感应区";
                } else {
                    desc = cardReader.getCardId();
                }
                resultCode = -5034;
                logger.d("寻卡异常2");
                break;
            }

            //选择应用
            result = cardReader.buildSelectFile(cmdHeader);
            // Selects the application with cmdHeader. A failure goes to the last else branch,
            // where status 6A82 is shown as an unsupported card.
            if (result.isSuccess()) {
                // The callback is reset only after the application select succeeds, before any
                // purse command is sent.
                callback.reset();

                //读卡片余额
                result = cardReader.buildReadBalance(true);
                if (result.isSuccess()) {
                    sw = "9000";

                    // readResponseInt returns a negative value when the balance cannot be parsed,
                    // and that aborts with -5005. balanceInt is later the base for checking
                    // whether the load reached the card.
                    int balanceInt = readResponseInt(result);

                    if (balanceInt < 0) {
                        resultCode = -5005;
                        desc = "解析余额失败";

                        break;
                    }

                    balance = String.valueOf(balanceInt);


                    //读基本信息文件
                    result = cardReader.buildReadBinary(BASIC_FILE_ID);
                    if (result.isSuccess()) {
                        String basicInfo = result.toString();
                        sw = result.getStatusHex();
                        logger.d("readBinary ok:%s", sw);

                        // basicInfo is the file as a hex string. Characters 16-17 are byte 8,
                        // parsed as the card type. Characters 20-39 are the 20-digit card number,
                        // which must start with "37" below.
                        cardType = Integer.parseInt(basicInfo.substring(16, 18), 16);

                        cardFullNo = basicInfo.substring(20, 40);
                        if (!cardFullNo.startsWith("37")) {
                            resultCode = -5013;
                            desc = "该卡无法识别，目前仅支持山东ETC卡充值圈存";
                            logger.d("该卡无法识别，目前仅支持山东ETC卡充值圈存:%s", cardFullNo);
                            break;
                        }

                        // Drops the first four digits so the comparison matches how cardNo was
                        // trimmed from the parameters. A card other than the one named in the
                        // parameters stops here with -5010.
                        String currentCardNo = cardFullNo.substring(4);
                        if (!currentCardNo.equals(cardNo)) {
                            resultCode = -5010;
                            desc = "圈存卡号不一致";
                            logger.d("圈存卡号不一致,之前卡号:%s,现在卡号:%s", cardNo, currentCardNo);
                            break;
                        }

                        //校验PIN
                        result = cardReader.buildVerifyTestPin();
                        // For status 63Cx, the low nibble is the number of tries left, so 63C2
                        // prints 2 chances. 6983 is reported as a locked PIN, and any other status
                        // word is shown raw. Every case ends with -5011.
                        if (!result.isSuccess()) {
                            sw = result.getStatusHex();

                            logger.d("verify pin failed:%s", sw);
                            short resCode = result.getStatusWord();

                            String pinPrompt;
                            if ((resCode & 0xFFF0) == 0x63C0) {
                                pinPrompt = String.format("PIN校验失败,剩余%d次机会", resCode & 0xF);
                            } else if (sw.equals("6983")) {
                                pinPrompt = "PIN被锁定，请尽快联系客服";
                            } else {
                                pinPrompt = "PIN校验失败，请联系客服:" + sw;
                            }
                            resultCode = -5011;
                            desc = pinPrompt;
                            break;

                        }

                        //充值初始化
                        String cardTradeNo = AppConfig.getInstance().getCardReaderNo();
                        // The amount goes to the card in hex: 10000 becomes "2710", and padString
                        // then fills it to 8 characters with "0".
                        String amountStr = String.format("%02X", loadAmountInt);
                        amountStr = CardByteUtils.padString(amountStr, 8, "0", true, true);
                        result = cardReader.buildInitializeWithKeys(amountStr, cardTradeNo);
                        if (!result.isSuccess()) {
                            sw = result.getStatusHex();

                            logger.d("card int load failed:%s", sw);

                            desc = "圈存初始化失败:" + sw;
                            resultCode = -5012;
                            break;
                        }

                        // Fields are read from the end of the initialise response, counting back
                        // from its length. Characters -36 to -28 hold the old balance (8 hex
                        // digits), -28 to -24 the online serial, -20 to -12 the card random, and
                        // -12 to -4 MAC1. The four characters at -24 to -20 and the last four are
                        // not read.
                        String loadReserve = result.toString();
                        int strLen = loadReserve.length();
                        logger.d("圈存初始化结果:%s", loadReserve);

                        String onlineSN;

                        CardLoadInfo cardLoadInfo = new CardLoadInfo();
                        // The old balance is converted from hex to decimal and zero-padded to ten
                        // digits; for example, "00002710" becomes "0000010000".
                        String oldIntBalance = String.format("%010d", Integer.parseInt(loadReserve.substring(strLen - 36, strLen - 28), 16));
                        cardLoadInfo.setCardBalance(oldIntBalance);

                        // Kept as 4 hex characters because sendCommand later parses it with radix
                        // 16 for the increment-counter command.
                        onlineSN = loadReserve.substring(strLen - 28, strLen - 24);

                        cardLoadInfo.setOnlineSN(onlineSN);

                        // The 8-hex-digit random gets four leading zeros before it is sent in the
                        // apply request.
                        String cardRand = "0000" + loadReserve.substring(strLen - 20, strLen - 12);
                        cardLoadInfo.setCardRandom(cardRand);
                        cardLoadInfo.setMac1(loadReserve.substring(strLen - 12, strLen - 4));

                        cardLoadInfo.setAppWateSN(wastesn);
                        cardLoadInfo.setCardNo(cardFullNo);

                        // The request always carries card type "01", whatever cardType was read
                        // from the basic file.
                        cardLoadInfo.setCardType("01");

                        // The request carries the amount in decimal, padded to ten characters,
                        // unlike the hex form sent to the card.
                        cardLoadInfo.setLoadAmount(CardByteUtils.padString(String.valueOf(loadAmountInt), 10, "0", true, true));
                        logger.info("圈存请求参数:%s", cardLoadInfo.toLogString());

                        String loadApply;
                        // Preset before the host call. If an exception leaves the block before the
                        // host reply is handled, the code stays 3001, and the confirmation step
                        // then sets the load limit "33333333" for that case.
                        resultCode = 3001;
                        // This inner do-while(false) wraps the host call and the card write, so a
                        // break or caught exception here still falls through to the confirmation
                        // step instead of leaving the outer loop.
                        do {
                            try {
                                if (isRemoteCall) {
                                    loadApply = AppConfig.getInstance().getStateListener().cardLoadApply(cardLoadInfo);
                                } else {
                                    loadApply = CardServiceClient.getInstance().cardLoadApply(cardLoadInfo);
                                }

                                JSONObject jsonResponse = new JSONObject(loadApply);
                                // A missing code defaults to "999999". Code and errmsg are copied
                                // into the reply data before the check, so the caller sees the
                                // host's code even on failure. Only "000000" continues; "000010"
                                // maps to -5033 and other codes to -5018.
                                String errCode = jsonResponse.optString("code", "999999");
                                dataObj.put("code", errCode);
                                String errMsg = jsonResponse.optString("errmsg", "deault");
                                dataObj.put("errmsg", errMsg);
                                if (!errCode.equals("000000")) {
                                    if (errCode.equals("000010")) {
                                        resultCode = -5033;
                                    } else {
                                        resultCode = -5018;
                                    }
                                    desc = "圈存申请失败：" + errMsg + "(" + errCode + ")";
                                    break;
                                }

                                String mac2;

                                String writeDatetime;
                                String sysWateId;
                                JSONObject plainData;

                                // The listener returns its fields under "data" with key
                                // "syswasteid"; CardServiceClient uses "plaindata" and
                                // "syswastesn". If the chosen object is absent, optJSONObject
                                // returns null, and the next call throws into the generic
                                // exception branch with resultCode still 3001.
                                if (isRemoteCall) {
                                    JSONObject dataInfo = jsonResponse.optJSONObject("data");
                                    sysWateId = dataInfo.optString("syswasteid");
                                    plainData = dataInfo;
                                } else {
                                    plainData = jsonResponse.optJSONObject("plaindata");
                                    sysWateId = plainData.optString("syswastesn");
                                }

                                mac2 = plainData.optString("mac2");

                                writeDatetime = plainData.optString("storetime");
                                cardLoadInfo.setMac2(mac2);
                                cardLoadInfo.setSysWsteID(sysWateId);
                                cardLoadInfo.setLoadTime(writeDatetime);

                                //搞定mac2值，开始Put Key到卡内
                                result = cardReader.buildPutKey(writeDatetime, mac2);
                                // A failed put-key is settled inside this branch, and then the
                                // block is left. A success skips ahead to the balance re-read.
                                if (!result.isSuccess()) {
                                    sw = result.getStatusHex();

                                    logger.d("圈存失败，进入异常处理流程：%s", sw);

                                    // For these four status words no card recovery is tried: the
                                    // result is -1, the load limit is "11111111" and desc is
                                    // empty.
                                    if (sw.equals("9302") || sw.equals("6901") || sw.equals("6988") || sw.equals("6F13")) {
                                        resultCode = -1;
                                        cardLoadInfo.setLoadLimit("11111111");
                                        desc = "";
                                    } else {
                                        // Any other status word goes to sendCommand, which waits
                                        // for the card and judges the outcome from it. 0 means the
                                        // value is on the card, -5016 and 9406 mean it failed, and
                                        // 5000 means it could not be decided.
                                        resultCode = sendCommand(cardLoadInfo, sw, balanceInt, loadAmountInt, "11111111", onlineSN, cardNo, callback);
                                        if (resultCode == 0) {
                                            desc = "load success";
                                            String bankCardInitLimit = "11111111";
                                            CardByteUtils.padString(bankCardInitLimit, 8, "9", true, true);
                                            logger.d("圈存异常处理结束:%d", resultCode);
                                        } else {
                                            logger.d("card maybe load failed:%s", sw);
                                            if (resultCode == 9406)
                                                desc = "圈存失败:" + sw + "(9406)";
                                            else
                                                desc = "圈存失败:" + sw;
                                            // Any non-zero result, including 5000, sets the load
                                            // limit to "FFFFFFFF" and is reported below. A 5000
                                            // result is then kept out of confirmation.
                                            cardLoadInfo.setLoadLimit("FFFFFFFF");
                                        }
                                    }

                                    if (resultCode != 0) {
                                        reportError(sw + ":" + cardLoadInfo.toLogString());
                                    }

                                    break;//异常处理流程结束，退出

                                }

                                // From here the put-key has succeeded. The balance re-read chooses
                                // between success (0), no change (-5016) and unknown (5000).
                                resultCode = 0;

                                String sysTac = "66666666";
                                // result still holds the put-key response here, because the
                                // re-read response is passed straight to readResponseInt. The TAC
                                // below therefore comes from the put-key response.
                                int afterBalance = readResponseInt(cardReader.buildReadBalance(true));
                                // A re-read of 0 or an unparseable balance counts as unknown
                                // (5000). Example: old balance 5000 and amount 10000 expect 15000.
                                // Reading 15000 gives 0 and balance "0000015000". Reading 5000
                                // gives -5016. Any other value still gives 0, keeping the balance
                                // from the initialise step.
                                if (afterBalance > 0) {
                                    int expectBalance = balanceInt + loadAmountInt;
                                    if (afterBalance == expectBalance) {
                                        logger.info("卡片余增加,%d:%d,圈存成功", balanceInt, expectBalance);
                                        resultCode = 0;

                                        String strBalance = String.format("%010d", expectBalance);
                                        cardLoadInfo.setCardBalance(strBalance);
                                    } else if (afterBalance == balanceInt) {
                                        logger.d("查询余额并未增加：%d--%d", balanceInt, balanceInt);
                                        resultCode = -5016;
                                    } else {
                                        resultCode = 0;
                                    }

                                    try {
                                        // The put-key response data must be exactly 8 characters
                                        // to serve as the TAC. Otherwise, or if reading it throws,
                                        // the result becomes 5000, with "55555555" in the
                                        // exception case.
                                        sysTac = result.toStringWithoutStatus();
                                        if (TextUtils.isEmpty(sysTac) || sysTac.length() != 8) {
                                            resultCode = 5000;
                                        }
                                    } catch (Exception ex) {
                                        sysTac = "55555555";
                                        resultCode = 5000;
                                    }
                                } else {
                                    resultCode = 5000;
                                }

                                // The TAC, or its fallback value, is stored as the load limit that
                                // goes out with the confirmation.
                                cardLoadInfo.setLoadLimit(sysTac);
                                desc = "success";
                            } catch (MyException e) {
                                e.printStackTrace();
                                desc = e.getMessage();

                                String strLog = desc + ":" + cardLoadInfo.toLogString();
                                reportError(strLog);
                                break;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                desc = "解析圈存申请结果异常";
                                break;

                            } catch (Exception e) {
                                desc = "圈存申请后出现异常";
                                break;
                            }
                        } while (false);

                        // 5000 means the card state could not be decided, so nothing is confirmed
                        // and the reply asks the user to contact support. Every other code,
                        // success or failure, is confirmed to the host.
                        if (resultCode != 5000) {
                            logger.info("圈存结果确定:%d", resultCode);
                            String resultWord;
                            if (resultCode != 0) {
                                resultWord = "失败";
                                // A failure puts the pre-load balance into the confirmation; only
                                // a success keeps the balance set above.
                                if (resultCode == 3001) {
                                    String sysTac = "33333333";
                                    cardLoadInfo.setLoadLimit(sysTac);
                                }

                                String oldStrBalance = String.format("%010d", balanceInt);
                                cardLoadInfo.setCardBalance(oldStrBalance);
                            } else {
                                resultWord = "成功";
                                desc = "圈存成功";
                            }

                            String ret2 = null;

                            // Allows at most two attempts, and a second one only for a non-zero
                            // result. The local path breaks after its first call. The listener
                            // path has no break, so the loop condition alone decides. authFlag
                            // numbers the attempts in the message and sets the pause: 1 second
                            // after the first attempt, 2 after the second.
                            int authCount = 2;
                            int authFlag = 1;
                            do {
                                // Progress goes out through onError with code 160, the same code
                                // that sendCommand uses for its countdown.
                                callback.onError(160, String.format("正在上送圈存%s确认报文(%d)", resultWord, authFlag));
                                try {
                                    if (isRemoteCall) {
                                        //上送圈存确认通知
                                        ret2 = AppConfig.getInstance().getStateListener().cardLoadValidation(resultCode, cardLoadInfo);
                                    } else {
                                        // resultCode can't be 5000 inside this block, so every
                                        // failure result is reported before its confirmation is
                                        // sent.
                                        if (resultCode != 0 && resultCode != 5000) {
                                            String strError = "正在上送圈存确认失败" + authFlag + ":" + cardLoadInfo.toLogString();
                                            reportError(strError);
                                        }
                                        ret2 = CardServiceClient.getInstance().cardLoadValidation(resultCode, cardLoadInfo);
                                        break;
                                    }
                                } catch (MyException e) {
                                    logger.d("圈存确认异常：%s", e.getMessage());

                                    String strError = "圈存确认异常" + authFlag + e.getMessage() + ":" + cardLoadInfo.toLogString();
                                    reportError(strError);
                                } catch (Exception e) {
                                    logger.d("圈存确认异常：%s", e.getMessage());
                                }
                                // The pause also runs after the final attempt, so a successful
                                // listener confirmation still waits 1 second.
                                SystemClock.sleep(1000 * authFlag);
                                authFlag++;
                            } while ((--authCount > 0 && resultCode != 0));


                            // ret2 stays null if every attempt threw. A parseable reply supplies
                            // code and errmsg, replacing those copied from the apply reply.
                            // "999009" marks an unparseable reply and "999008" an empty one.
                            // balance always comes from cardLoadInfo.
                            if (!TextUtils.isEmpty(ret2)) {
                                logger.d("圈存确认结果：%s", ret2);
                                try {
                                    JSONObject jsonAuthResult = new JSONObject(ret2);
                                    dataObj.put("code", jsonAuthResult.optString("code", "999999"));
                                    dataObj.put("balance", cardLoadInfo.getCardBalance());
                                    dataObj.put("errmsg", jsonAuthResult.optString("errmsg", "deault"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    try {
                                        dataObj.put("code", "999009");
                                        dataObj.put("balance", cardLoadInfo.getCardBalance());
                                        dataObj.put("errmsg", desc);
                                    } catch (JSONException e1) {
                                    }
                                }
                            } else {
                                try {
                                    dataObj.put("code", "999008");
                                    dataObj.put("balance", cardLoadInfo.getCardBalance());
                                    dataObj.put("errmsg", desc);
                                } catch (JSONException e) {
                                }
                            }
                        } else {
                            // An undecided result keeps the apply code and errmsg already in data,
                            // and data gets no balance field.
                            desc = "圈存结果异常，请及时联系客服处理";
                            logger.info(desc);
                            break;
                        }

                    } else {
                        sw = result.getStatusHex();
                        desc = "读取基本文件失败:" + sw;

                        logger.d("readBinary failed:%s", sw);

                        resultCode = -5003;

                        // checkNfcStatus may replace the message with the reader's card-id string,
                        // or with a prompt to place the card again, when the card can no longer be
                        // reached.
                        desc = checkNfcStatus(desc);
                        break;
                    }
                } else {
                    sw = result.getStatusHex();
                    desc = "查询余额失败";
                    resultCode = -5006;
                    break;
                }
            } else {
                sw = result.getStatusHex();
                desc = "选择应用失败，请重试:" + sw;
                // 6A82 from the select is shown as an unsupported card; other status words keep
                // the retry message.
                if (sw.equalsIgnoreCase("6A82"))
                    desc = "该卡无法识别，目前仅支持山东ETC卡充值圈存";
                resultCode = -5002;

                desc = checkNfcStatus(desc);
                break;
            }
        } while (false);

        // data.status is the last status word recorded, which is "9000" until a failing command
        // replaces it.
        try {
            jsonRoot.put("result", resultCode);
            dataObj.put("status", sw);
            jsonRoot.put("data", dataObj);
            jsonRoot.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs on every path, early parameter errors included, whenever a reader is set.
        if (cardReader != null)
            cardReader.disconnect();

        return jsonRoot.toString();
    }

    // Reports the error through Umeng when running inside the host app
    private void reportError(String strLog) {
        // Reports only for one host package name and swallows every exception, so reporting can
        // never change a load's outcome.
        try {
            String appName = AppConfig.getInstance().getPackageName();
            if (!TextUtils.isEmpty(appName) && appName.equals("com.example.mobile.activity")) {
                MobclickAgent.reportError(AppConfig.getInstance().getContext(), strLog);
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when a reader is set and its connect succeeds. connect is called on every check.
     */
    @Override
    public synchronized boolean isReady() {
        if (cardReader == null)
            return false;
        return cardReader.connect();
    }

    /**
     * Non-positive values are ignored and larger ones are capped: 0 keeps the current value, 45
     * sets 45, and 300 sets 120.
     */
    @Override
    public synchronized void setTimeout(int timeout) {
        if (timeout > 0) {
            if (timeout > 120) {
                this.timeoutSeconds = 120;
            } else {
                this.timeoutSeconds = timeout;
            }
        }
    }

    /**
     * Recovers after a failed put-key. It loops until the same card can be read again and then
     * either the increment-counter command returns a TAC or the purse balance shows the outcome.
     * Returns 0 when the value is on the card (cardLoadInfo gets the new balance and a TAC), -5016
     * when the balance did not move, and 9406 for that status from the counter command. Returns
     * 5000 with the old balance on timeout or an unexpected balance. Callback codes: 160
     * countdown, 161 timeout, 162 card found.
     */
    @Override
    public int sendCommand(CardLoadInfo cardLoadInfo, String device, int oldBalance, int topupAmount, String tacStr, String cardOnlineNo, String cardNo2, CardResultHandler callback) throws MyException {
        logger.d("开始异常处理程序，卡内旧余额:%d,圈存金额:%d", oldBalance, topupAmount);
        // The expected number comes from the caller, so the check below compares against the
        // number the load started with.
        cardNo = cardNo2;

        boolean isPromptPlaceCard = false;
        // The +1 makes the first countdown show the full timeout. With 30, the messages count down
        // from 30 to 0 with one-second pauses. The next pass decrements to -1, sends 161 and
        // stops.
        int leftBaseTime = timeoutSeconds + 1;
        // Set after a wrong or unrecognised card is seen. If the card then disappears, the
        // countdown restarts from the full timeout.
        boolean needRecheck = false;

        // The outer loop repeats only through the catch below, which restarts the inner loop after
        // an exception while time remains. Any other exit that does not return ends in the 5000
        // return at the bottom.
        while (true) {
            try {
                while (true) {
                    try {
                        // Only a probe: its MyException is ignored, and connect decides whether
                        // the card is present.
                        cardReader.getBalance();
                    } catch (MyException e) {
                    }
                    if (!cardReader.connect()) {
                        if (needRecheck) {
                            needRecheck = false;
                            leftBaseTime = timeoutSeconds;
                        }

                        // One decrement per second without a card. The message is the string
                        // getCityCode returns followed by the seconds left.
                        --leftBaseTime;
                        callback.onError(160, cardReader.getCityCode() + " " + leftBaseTime + "秒");
                        isPromptPlaceCard = true;

                        if (leftBaseTime < 0) {
                            logger.d("用户放卡超时");
                            callback.onError(161, "");
                            break;//timeout
                        }

                        SystemClock.sleep(1000);
                        continue; //retry
                    }

                    // The first successful connect after a prompt sends 162 and restores the full
                    // timeout.
                    if (isPromptPlaceCard) {
                        callback.onError(162, "正在进行校验，请勿动卡片");
                        isPromptPlaceCard = false;
                        leftBaseTime = timeoutSeconds;
                    }

                    ResponseApdu result = cardReader.buildSelectFile(cmdHeader);
                    if (result.isSuccess()) {
                        result = cardReader.buildReadBinary(BASIC_FILE_ID);
                        if (result.isSuccess()) {
                            String basicInfo = result.toString();
                            String sw = result.getStatusHex();
                            logger.d("防拔流程readBinary ok:%s", sw);

                            // Same layout as in sendData: characters 20-39 are the full number,
                            // and the first four are dropped before comparing.
                            String cardFullNo = basicInfo.substring(20, 40);
                            // A wrong prefix or a different card keeps the countdown running, sets
                            // needRecheck and retries after one second. Once no seconds are left,
                            // it gives up with 5000.
                            if (!cardFullNo.startsWith("37")) {
                                --leftBaseTime;
                                String strProcess = "该卡无法识别，请放置鲁通卡 " + leftBaseTime + "秒";
                                logger.d("该卡无法识别，目前仅支持鲁通卡充值圈存:%s", cardFullNo);
                                isPromptPlaceCard = false;
                                callback.onError(160, strProcess);
                                if (leftBaseTime > 0) {
                                    needRecheck = true;
                                    SystemClock.sleep(1000);
                                    continue;
                                }
                                break;
                            }

                            // This local cardNo shadows the field; this.cardNo holds the expected
                            // number set from cardNo2.
                            String cardNo = cardFullNo.substring(4);
                            if (!cardNo.equals(this.cardNo)) {
                                --leftBaseTime;
                                String strProcess = "请放置刚才操作的鲁通卡 " + leftBaseTime + "秒";
                                logger.d("圈存卡号不一致,之前卡号:%s,现在卡号:%s", this.cardNo, cardNo);
                                isPromptPlaceCard = false;
                                callback.onError(160, strProcess);
                                if (leftBaseTime > 0) {
                                    needRecheck = true;
                                    SystemClock.sleep(1000);
                                    continue;
                                }
                                break;
                            }

                            // onlineSN is hex, so "001A" is sent as counter 26.
                            int tacTime = Integer.parseInt(cardOnlineNo, 16);
                            result = cardReader.buildIncrementCounter(tacTime);
                            if (result.isSuccess()) {
                                String readResult = result.toStringWithoutStatus();
                                // Success needs 16 hex characters of data, and the last 8 are the
                                // TAC. The recorded balance is old plus amount; for example, 5000
                                // plus 10000 gives "0000015000".
                                if (readResult.length() == 16) {
                                    String tac = readResult.substring(8, 16);
                                    logger.info("防拔指令返回TAC:%s", tac);
                                    cardLoadInfo.setLoadLimit(tac);
                                    cardLoadInfo.setCardBalance(String.format("%010d", oldBalance + topupAmount));
                                    return 0;
                                }

                                // A success status with short data counts down one step and
                                // retries straight away, without a pause.
                                logger.d("防拔指令9000但是没有数据失败:%s", result.getStatusHex());
                                if (leftBaseTime < 0) {
                                    logger.d("用户放卡超时");
                                    callback.onError(161, "");
                                    break;//timeout
                                }
                                --leftBaseTime;
                                String strProcess = cardReader.getCityCode() + " " + leftBaseTime + "秒";
                                isPromptPlaceCard = false;
                                callback.onError(160, strProcess);
                                continue;
                            } else if (result.getStatusHex().equals("9406")) {
                                logger.d("防拔指令9406");
                                return 9406;
                            } else {
                                logger.d("防拔指令失败:%s,查询余额是否增加", result.getStatusHex());
                            }
                        } else {
                            logger.d("防拔流程重新读取基本信息文件失败:%s", result.getStatusHex());
                        }

                        // Reached when the counter command or the basic-file read fails, and the
                        // purse balance then decides. Old plus amount returns 0 with the caller's
                        // tacStr as load limit. The old balance returns -5016. Any other parsed
                        // balance ends with 5000.
                        result = cardReader.buildReadBalance(true);

                        int balance = readResponseInt(result);

                        if (balance >= 0) {
                            int leftBalance = oldBalance + topupAmount;
                            if (balance == leftBalance) {
                                logger.info("卡片余增加,%d:%d,圈存成功", balance, leftBalance);

                                String strBalance = String.format("%010d", leftBalance);
                                cardLoadInfo.setCardBalance(strBalance);
                                cardLoadInfo.setLoadLimit(tacStr);
                                return 0;
                            } else if (balance == oldBalance) {
                                logger.d("查询余额并未增加：%d--%d", balance, oldBalance);
                                return -5016;
                            }
                            // 余额既非原值也非预期值，结束处理
                            break;
                        }

                        // An unparseable balance counts down one step and retries straight away.
                        if (leftBaseTime < 0) {
                            logger.d("用户放卡超时");
                            callback.onError(161, "");
                            break;//timeout
                        }
                        --leftBaseTime;
                        String strProcess = cardReader.getCityCode() + " " + leftBaseTime + "秒";
                        isPromptPlaceCard = false;
                        callback.onError(160, strProcess);

                    } else {
                        String sw = result.getStatusHex();
                        logger.d("防拔流程重新选择1001失败:%s", sw);

                        // 6A82 on select counts down and retries straight away while time is left,
                        // and gives up at 0.
                        if (sw.equalsIgnoreCase("6A82")) {
                            --leftBaseTime;
                            String strProcess = "该卡无法识别，目前仅支持鲁通卡充值圈存, " + leftBaseTime + "秒";
                            callback.onError(160, strProcess);
                            if (leftBaseTime > 0) {
                                needRecheck = true;
                                continue;
                            }
                            break;
                        }

                        // Other select failures count down while leftBaseTime is 0 or more, and
                        // stop with 161 once it is negative.
                        if (leftBaseTime >= 0) {
                            --leftBaseTime;
                            String strProcess = cardReader.getCityCode() + " " + leftBaseTime + "秒";
                            isPromptPlaceCard = false;
                            callback.onError(160, strProcess);
                            continue;
                        } else {
                            logger.d("用户放卡超时");
                            callback.onError(161, "");
                            break;//timeout
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception above counts down one step and restarts the outer loop while time
                // is left. Otherwise it sends 161 and falls through to the 5000 result.
                if (leftBaseTime >= 0) {
                    --leftBaseTime;
                    String strProcess = cardReader.getCityCode() + " " + leftBaseTime + "秒";
                    isPromptPlaceCard = false;
                    callback.onError(160, strProcess);
                    continue;
                }
                logger.d("用户放卡超时");
                callback.onError(161, "");
            }

            // Every exit that did not return ends here: the old balance is recorded, and 5000
            // marks the outcome as undecided.
            logger.info("-----圈存异常处理结束----:%d", 5000);
            String tmpBalance = String.format("%010d", oldBalance);
            cardLoadInfo.setCardBalance(tmpBalance);
            return 5000;
        }
    }


    /**
     * Changes the message only when a reader is set and connect fails (both getStatus branches do
     * the same), using the string getCardId returns. An exception replaces it with a prompt to
     * place the card on the NFC area again.
     */
    private String checkNfcStatus(String strDesc) {
        String desc = strDesc;
        try {
            if (cardReader != null)
            {
                if (cardReader.getStatus() != 0) {
                    if (!cardReader.connect()) {
                        desc = cardReader.getCardId();
                    }
                } else {
                    if (!cardReader.connect()) {
                        desc = cardReader.getCardId();
                    }
                }
            }
        } catch (Exception e) {
            logger.d("CheckNFCStatus2Desc excepion:%s", e.getMessage());
            desc = "请移开卡片重新贴置于NFC感应区";
        }

        return desc;
    }

    /**
     * Reads the card type, network prefix, number, plate and balance, plus the online serial and
     * balance from a zero-amount load initialisation. It uses the same probe, select and
     * basic-file steps as sendData, returns JSON with result, desc and data, and disconnects at
     * the end.
     */
    @Override
    public synchronized String getCardNo() {
        // Stays "6FFF" if no card command gets a response, for example when no reader is set or
        // the probe fails.
        String sw = "6FFF"; //self define

        String desc = "";
        int retVal;

        JSONObject jsonRoot = new JSONObject();
        JSONObject dataObj = new JSONObject();

        //1. select file
        //2. check password if need
        //3. init intialize
        //4. assemble data
        //5. return json data

        do {
            if ((readerType == 0 && isoDep == null) || cardReader == null) {
                desc = "该卡无法识别，目前仅支持山东ETC卡充值圈存";
                logger.d("read mIsoDep or mTag is null, maybe the tag is not supported");
                retVal = -5014;
                break;
            }

            // Unlike in sendData, only MyException is caught here, and its message becomes desc.
            try {
                cardReader.getBalance();
            } catch (MyException e) {
                desc = e.getMessage();
                logger.d("connect card error:%s", e.getMessage());
                retVal = -5034;
                break;
            }

            //select file
            ResponseApdu responseApdu = cardReader.buildSelectFile(cmdHeader);
            if (responseApdu.isSuccess()) {
                responseApdu = cardReader.buildReadBinary(BASIC_FILE_ID);
                if (responseApdu.isSuccess()) {
                    String basicInfo = responseApdu.toString();
                    sw = responseApdu.getStatusHex();

                    logger.d("readBinary ok:%s,(%s)", basicInfo, sw);

                    // Type 0x17 skips the purse read and reports balance "0". Any other type reads
                    // the balance and fails if it can't be read or parsed.
                    cardType = Integer.parseInt(basicInfo.substring(16, 18), 16);

                    if (cardType == 0x17) {
                        logger.info("这是一张鲁通A卡:%d", cardType);
                        balance = "0";
                    } else {
                        logger.info("这是一张鲁通B卡:%d", cardType);
                        responseApdu = cardReader.buildReadBalance(true);

                        if (responseApdu.isSuccess()) {
                            sw = "9000";

                            int balanceInt = readResponseInt(responseApdu);

                            if (balanceInt < 0) {
                                retVal = -5005;
                                desc = "解析余额失败";

                                logger.d("parseBalance:%d,%s", retVal, responseApdu.getData());
                                break;
                            }

                            balance = String.valueOf(balanceInt);
                        } else {
                            sw = responseApdu.getStatusHex();
                            retVal = -5006;
                            desc = "查询余额失败";
                            break;
                        }
                    }

                    // Here the prefix check comes after the balance read, so a card without the
                    // "37" prefix still has its balance read before it is rejected.
                    cardFullNo = basicInfo.substring(20, 40);

                    if (!cardFullNo.startsWith("37")) {
                        desc = "该卡无法识别，目前仅支持山东ETC卡充值圈存";
                        logger.d("该卡无法识别，目前仅支持山东ETC卡充值圈存:%s", cardFullNo);
                        retVal = -5013;
                        break;
                    }

                    // Characters 56-79 hold 12 bytes of plate. A value starting with "FFFF" gives
                    // an empty plate; otherwise the bytes are decoded as GBK and trimmed.
                    vehiclePlate = basicInfo.substring(56, 80);
                    if (vehiclePlate.substring(0, 4).equals("FFFF")) {
                        vehiclePlate = "";
                    } else {
                        try {
                            byte[] carBytes = CardByteUtils.hexToBytes(vehiclePlate);
                            vehiclePlate = new String(carBytes, "GBK").trim();
                        } catch (UnsupportedEncodingException e) {
                            vehiclePlate = "";
                            e.printStackTrace();
                            logger.d("the car plate encode gbk exception:%s", e.getMessage());
                        }
                    }

                    logger.d("车牌号:%s,(%s)", vehiclePlate, basicInfo.substring(56, 80));

                    //先执行自动验证，在执行自动初始化

                    String onlineSerialNo = "";
                    String cardBalanceForInit = "";
                    // The application is selected again before the PIN check. If that select
                    // fails, the PIN check and initialisation are skipped, onlinesn and
                    // initbalance stay empty, and the result is still 0.
                    if (cardReader.buildSelectFile(cmdHeader).isSuccess()) {
                        //check pin
                        responseApdu = cardReader.buildVerifyTestPin();
                        if (!responseApdu.isSuccess()) {
                            sw = responseApdu.getStatusHex();
                            logger.d("verify pin failed:%s", sw);
                            short resCode = responseApdu.getStatusWord();

                            String pinPrompt;
                            // Same PIN status handling as in sendData; a failed PIN stops the read
                            // with -5011.
                            if ((resCode & 0xFFF0) == 0x63C0) {
                                pinPrompt = String.format("PIN校验失败,剩余%d次机会", resCode & 0xF);
                            } else if (sw.equals("6983")) {
                                pinPrompt = "PIN被锁定，无法圈存，请尽快联系客服";
                            } else {
                                pinPrompt = "PIN校验失败，请联系客服:" + sw;
                            }
                            retVal = -5011;
                            desc = pinPrompt;
                            break;
                        }

                        logger.info("读卡初始化...");
                        String cardTradeNo = AppConfig.getInstance().getCardReaderNo();
                        // Uses amount 0 so that the initialise response can be read for its
                        // counter and balance fields.
                        String amountStr = CardByteUtils.padString("0", 8, "0", true, true);
                        responseApdu = cardReader.buildInitializeWithKeys(amountStr, cardTradeNo);
                        // An initialise failure is only reported; the read still succeeds, with
                        // onlinesn and initbalance empty.
                        if (!responseApdu.isSuccess()) {
                            String initSw = responseApdu.getStatusHex();

                            logger.d("card int load failed:%s", initSw);

                            String loadFail = "读卡初始化失败:" + initSw;

                            reportError(cardFullNo + ":" + loadFail);
                        } else {
                            String loadReserve = responseApdu.toString();
                            int strLen = loadReserve.length();
                            logger.info("读卡初始化结果:%s", loadReserve);

                            // Same end offsets as in sendData. The 4-hex-digit serial is then
                            // padded by padString to 10 characters with "0".
                            cardBalanceForInit = String.format("%010d", Integer.parseInt(loadReserve.substring(strLen - 36, strLen - 28), 16));

                            onlineSerialNo = loadReserve.substring(strLen - 28, strLen - 24);
                            onlineSerialNo = CardByteUtils.padString(onlineSerialNo, 10, "0", true, true);
                            logger.info("读卡初始化卡内余额:%s，计数器：%s", cardBalanceForInit, onlineSerialNo);
                        }
                    }

                    // cardnetid and cardno split the 20-digit number at character 4. The generic
                    // catch covers any other failure while building these fields.
                    try {
                        dataObj.put("cardtype", cardType);
                        dataObj.put("cardnetid", cardFullNo.substring(0, 4));
                        dataObj.put("cardno", cardFullNo.substring(4));
                        dataObj.put("cardfullno", cardFullNo);
                        dataObj.put("vlp", vehiclePlate);
                        dataObj.put("balance", balance);
                        dataObj.put("onlinesn", onlineSerialNo);
                        dataObj.put("initbalance", cardBalanceForInit);
                        desc = "OK";
                        retVal = 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.d("queryCardInfo build the dataObj exception:%s", e.getMessage());
                        desc = "组装响应数据失败";
                        retVal = -5007;
                    } catch (Exception e) {
                        e.printStackTrace();
                        desc = "读卡异常";
                        retVal = -5009;
                    }

                } else {
                    sw = responseApdu.getStatusHex();
                    logger.d("readBinary failed:%s", sw);
                    retVal = -5003;

                    desc = "读取基本信息文件失败:" + sw;
                    desc = checkNfcStatus(desc);
                    break;
                }
            } else {
                sw = responseApdu.getStatusHex();
                logger.d("选择应用 失败:%s", sw);
                retVal = -5002;

                desc = "选择应用失败,请重试:" + sw;
                if (sw.equalsIgnoreCase("6A82")) {
                    desc = "该卡无法识别，目前仅支持山东ETC卡充值圈存";
                }
                desc = checkNfcStatus(desc);
                break;
            }
        } while (false);

        // data.status is the read-binary status, or "9000" after a successful balance read. Later,
        // only a PIN failure changes it; an initialise failure does not.
        try {
            jsonRoot.put("result", retVal);
            dataObj.put("status", sw);
            jsonRoot.put("data", dataObj);
            jsonRoot.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (cardReader != null)
            cardReader.disconnect();

        return jsonRoot.toString();
    }

    /**
     * Delegates to the command channel's getCardNumber; -1 means no reader has been set.
     */
    @Override
    public int seekCard() {
        if (cardReader != null) {
            return cardReader.getCardNumber();
        } else {
            logger.d("please set Tag first...");
        }

        return -1;
    }

    /**
     * 读卡，含寻卡过程
     *
     * @param timeoutSeconds 等待超时
     * @param callback       读卡回调
     */
    @Override
    public int startCardRead(int timeoutSeconds, CardResultHandler callback) {
        // Hands the wait-and-read loop to the command channel. With no reader, it reports a
        // JsonResponse with result -1 through onReadFailure and returns -1.
        if (cardReader != null) {
            return cardReader.doTransaction(timeoutSeconds, callback);
        } else {
            logger.d("please set Tag first...");
            JsonResponse response = new JsonResponse();
            response.setResultCode(-1);
            response.setDescription("please init tag first");

            callback.onReadFailure(response.toString());
        }

        return -1;
    }

    /**
     * 获取读取卡的类型
     */
    @Override
    public int getCardType() {
        // Returns whatever getSerialNumber reports, or -1 when no reader is set.
        if (cardReader != null) {
            return cardReader.getSerialNumber();
        } else {
            logger.d("please set Tag first...");
        }

        return -1;
    }

    /**
     * Needs a reader: with none set, this method and disconnect throw NullPointerException.
     */
    @Override
    public int getDeviceTag() {
        return cardReader.getStatus();
    }

    @Override
    public void disconnect() {
        cardReader.disconnect();
    }

    /**
     * Returns null until a connect method has set a reader.
     */
    @Override
    public CommandBuilder getCardInfo() {
        return cardReader;
    }

    /**
     * Switches to NFC mode before checking the tag, so readerType becomes 0 even when the tag has
     * no IsoDep support.
     */
    @Override
    public void connectNfc(Tag tag) {
        this.tag = tag;
        readerType = 0;  //NFC
        for (String str : this.tag.getTechList()) {
            logger.d("NFC-" + str);
        }

        // IsoDep.get returns null for a tag without ISO-DEP support. cardReader is then left as it
        // was, and the isoDep check in sendData and getCardNo stops the operation.
        isoDep = IsoDep.get(this.tag);

        // Each supported tag gets a new transport and command channel.
        if (isoDep != null) {
            isoDepTransport = new NfcCardReader(isoDep);
            cardReader = new CommandBuilder(isoDepTransport);
            if (cardReader != null)
                cardReader.setPowerLevel(10000);
            else {
                logger.d("mTag is Null");
            }
        } else {
            logger.d("NFC Tag IsoDep is Null");
        }
    }

    /**
     * A null card service leaves both readerType and the current reader unchanged.
     */
    @Override
    public void connectCenterm(AidlRFCard ysRFCard) {
        if (ysRFCard != null) {
            readerType = 1;  //NFC+Centerm
            cardReader = new CommandBuilder(new CentermRfCardReader(ysRFCard));
        }
    }

    /**
     * Chooses the transport from the device name or the first MAC octets, compared as text after
     * splitting on ':'. Returns 1 for the ZF and JL readers, 0 for an M35 device or an unknown
     * one, and -1 for a null device or any exception.
     */
    @Override
    public int connectBluetooth(BluetoothDevice device) {
        int ret = 0;
        try {
            // Cleared first, so an unrecognised device leaves no reader, and sendData and
            // getCardNo then report -5014.
            cardReader = null;

            if (device != null) {
                logger.info("blue device mac:%s", device.getAddress());
                readerType = 2;

                String[] devAddr = device.getAddress().split(":");

                String devName = device.getName();
                if (devName == null) {
                    devName = "";
                }

                // Both the ZF and JL checks accept either the name prefix or the address prefix.
                // Splitting gives 6 parts for a colon-separated six-octet address.
                if (devName.startsWith("ZF") || (devAddr.length == 6 && devAddr[0].equals("5A") && devAddr[1].equals("46"))) {
                    BluetoothCardReader blueReader = new BluetoothCardReader(device);
                    cardReader = new CommandBuilder(blueReader);
                    logger.info("this is ZF-BlueTooth Reader");
                    ret = 1;
                } else if (devName.startsWith("JL") || (devAddr.length == 6 && devAddr[0].equals("37") && devAddr[1].equals("01") && devAddr[2].equals("00"))) {
                    // JL devices share JlReader's single instance instead of getting a new
                    // transport.
                    logger.info("this is a JL-DEV");
                    cardReader = new CommandBuilder(JlReader.getInstance());
                    ret = 1;
                } else if (device.getName().startsWith("M35")) {
                    logger.info("this is LD-MPOS");
                    cardReader = new CommandBuilder(new LdMposReader());
                }
            } else {
                ret = -1;
                logger.d("蓝牙参数为null");
            }
        } catch (Exception e) {
            ret = -1;
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The key is ignored; only readerType changes, and the current reader is kept.
     */
    @Override
    public void setKey(String key) {
        readerType = 2;
    }

    /**
     * A null service is ignored. Otherwise the reader is replaced and readerType is set to 2, as
     * for Bluetooth.
     */
    @Override
    public void connectRecharge(RechargeBleService rechargeBle) {
        if (rechargeBle != null) {
            readerType = 2;
            logger.info("this is gv dev");
            cardReader = new CommandBuilder(new ObuCardReader(rechargeBle));
        }
    }

    /**
     * readerType becomes 32 and the reader is replaced with whatever reader is passed.
     */
    @Override
    public void connectAcs(com.acs.smartcard.Reader reader) {
        readerType = 32;
        logger.info("this is longjie dev");

        cardReader = new CommandBuilder(new AcsCardReader(reader));
    }
}
