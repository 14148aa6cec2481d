/*
 * Runs as a timer tick that polls for a card through CardManager and reads each newly presented
 * card once. A seek result of 1 triggers one read through CardSdk, whose JSON is routed to
 * onReadSuccess or onReadFailure by its result field. The reading flag remembers that the card was
 * already read, so later ticks skip it until a tick sees no card; that removal is reported once.
 * Seek errors either report and keep polling, or report and set stopped. Every tick that enters
 * the try disconnects the reader when it ends.
 */
package com.soldavan.cardsdk;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.etc.constants.ErrorCodes;
import app.pos.card.JsonResponse;

public final class CardSeekTask extends TimerTask implements ErrorCodes {
    private CardSdkLogger log = CardSdkLogger.forClass(CardSeekTask.class);
    private int lastResult = -1;
    /**
     * reading stays true from the read until a tick finds no card, so a card left in place is read
     * only once; notifyPending limits the removal callback to once per read.
     */
    private volatile boolean notifyPending = true;
    private volatile boolean reading = false;
    private final CardResultHandler responseHandler;
    private volatile boolean stopped = false;

    public CardSeekTask(CardResultHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        // This return comes before the try, so this path skips the disconnect in finally.
        if (this.responseHandler == null) {
            this.log.error("the CardSDKAsyncResponseHandler is null, please init first");
            return;
        }
        try {
            // stopped is set only after a generic seek failure. The task is not cancelled, so
            // later ticks still arrive, return here, and still disconnect in finally.
            if (this.stopped || CardManager.getDeviceTag() == 0) {
                this.log.error("定时任务终止或设备Tag不合法:%s", String.valueOf(CardManager.getDeviceTag()));
                return;
            }
            this.lastResult = CardManager.seekCard();
            this.log.info("CardManager.seekCard() ret:%s", String.valueOf(this.lastResult));
            // A seek result of 1 means a card was found and 0 means none; any other value is an
            // error handled below.
            if (this.lastResult != 1) {
                if (this.lastResult != 0) {
                    // Tag 33 with result 9, and tag 34 with result -11, report a specific error
                    // but leave stopped false, so the next tick seeks again. Every other error
                    // code, including other codes on tag 33 or 34, reports a generic failure and
                    // sets stopped.
                    if (CardManager.getDeviceTag() == 33) {
                        if (this.lastResult == 9) {
                            this.responseHandler.onError(176, "请正确插入卡片");
                            return;
                        }
                    } else if (CardManager.getDeviceTag() == 34 && this.lastResult == -11) {
                        JsonResponse response = new JsonResponse();
                        response.setResultCode(this.lastResult);
                        response.setDescription("设备认证失败");
                        this.responseHandler.onReadFailure(response.toString());
                        return;
                    }
                    JsonResponse response2 = new JsonResponse();
                    response2.setResultCode(this.lastResult);
                    response2.setDescription("寻卡异常");
                    this.responseHandler.onReadFailure(response2.toString());
                    this.stopped = true;
                    return;
                } else if (this.reading) {
                    this.reading = false;
                    if (this.notifyPending) {
                        this.responseHandler.onError(176, "");
                        this.notifyPending = false;
                        return;
                    }
                    return;
                } else {
                    return;
                }
            } else if (!this.reading) {
                this.responseHandler.reset();
                String ret = CardSdk.getInstance().readCardInfo();
                // Both flags are set even when the read then fails, so a failing card is not
                // retried until it is taken away.
                this.notifyPending = true;
                this.reading = true;
                if (ret == null || ret.equals("")) {
                    this.log.info("调用新的回调函数处理...", new Object[0]);
                    this.responseHandler.onReadFailure("{\"result\":-1,\"desc\":'返回数据为空',\"data\":''}");
                    return;
                }
                try {
                    // A missing "result" field counts as 0 and goes to onReadSuccess. Only a non-zero
                    // result goes to onReadFailure.
                    if (new JSONObject(ret).optInt("result") != 0) {
                        this.log.info("调用新的回调函数处理...", new Object[0]);
                        this.responseHandler.onReadFailure(ret);
                        return;
                    }
                    this.log.info("调用新的回调函数处理...", new Object[0]);
                    this.responseHandler.onReadSuccess(ret);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.log.error("解析返回结果JSON异常:%s", ret);
                    this.responseHandler.onReadFailure("{\"result\":-1,\"desc\":'解析结果异常',\"data\":''}");
                    return;
                }
            } else {
                return;
            }
        } catch (Exception e2) {
            // Any other exception is printed and kept inside run; one escaping a TimerTask would
            // end the Timer's thread and every later tick.
            e2.printStackTrace();
        } finally {
            // Runs after each return inside the try, so the reader is disconnected after every
            // tick whether or not a card was read.
            CardManager.disconnect();
            this.log.info("定时读卡结束，调用断开连接...", new Object[0]);
        }
    }
}
