/*
 * Posts OldPayApi.recharge with the amount and ExternalPayActivity's payType, keeps the returned
 * orderInfo in payDesc, then hands the order to that channel's helper. Alipay answers through a
 * listener here, which reports the payment, sets RESULT_OK and finishes. For WeChat the fields are
 * converted to payParams before startWeChatPay. Any other channel code stops after payDesc is
 * stored.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import alipay.AliPayHelper;
import alipay.AliPayResult;
import pay.channel.PayRequester;
import pay.result.PayResultHandler;
import util.AppUtils;
import util.ServiceCenterCaller;

/**
 * Asks the server for a recharge order of the amount (yuan) in ExternalPayActivity's channel and
 * starts that channel: Alipay (2), UnionPay (3, its result comes to onActivityResult) or WeChat (5).
 */
class SubmitAmountTask extends PostGetTask<OldPayApi.ChannelOrderResponse> {
    final ExternalPayActivity owner;
    private final int amount;

    SubmitAmountTask(ExternalPayActivity owner, Activity activity, int amount) {
        super(activity);
        this.owner = owner;
        this.amount = amount;
    }

    @Override
    protected OldPayApi.ChannelOrderResponse doBackgroundJob() throws Exception {
        return ServiceManager.getService(OldPayApi.class)
                .recharge(new OldPayApi.RechargeRequest(amount, owner.payType, null)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, OldPayApi.ChannelOrderResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response == null || !response.isSuccess()) {
            ServiceCenterCaller.showToast(response == null ? "提交失败" : response.getErrorMsg(), owner);
            return;
        }
        // Stored before any channel starts, because RechargeReportThread later sends payDesc as
        // the paid order.
        owner.payDesc = response.orderInfo;
        switch (owner.payType) {
        case 2:
            // An empty order string starts nothing and shows nothing; the screen just stays.
            if (!TextUtils.isEmpty(response.orderInfo)) {
                PayRequester.pay(owner, response.orderInfo, new AliPayHelper.AliPayListener() {
                    @Override
                    public void onAliPayResult(AliPayResult result) {
                        // On success the report starts first, then RESULT_OK tells the opener the
                        // recharge went through and the screen closes; a failure passes the
                        // channel's message to onPayFail.
                        if (result.isSuccess()) {
                            owner.reportPayResult();
                            owner.setResult(Activity.RESULT_OK);
                            owner.finish();
                        } else {
                            owner.onPayFail(result.getMessage());
                        }
                    }
                });
            }
            break;
        case 3:
            if (!TextUtils.isEmpty(response.orderInfo)) {
                // The last argument is false only in test mode; the UnionPay result comes back
                // through onActivityResult, not here.
                PayResultHandler.startPay(owner, response.orderInfo, !AppUtils.isTestMode(owner));
            }
            break;
        case 5:
            if (response.wechat != null) {
                // Converted first because startWeChatPay reads payParams from the activity.
                owner.payParams = WechatOrderLoadTask.toPayParams(response.wechat);
                owner.startWeChatPay();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Shows a fixed submit-failed toast; the screen stays open for another try.
     */
    @Override
    protected void dealUnhandledException(Exception e) {
        ServiceCenterCaller.showToast("提交失败，请检查网络后重试", owner);
    }
}
