/*
 * Runs a channel-order request off the main thread for PayConfirmActivity. doPostJob then either
 * starts the payment with the returned order info or shows a message dialog. The owner supplies
 * the order through PayRequest, channel() picks the channel, and pay() hands the order info back
 * to the owner.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

/** Gets the Alipay order for the order being paid and starts the Alipay payment with it. */
class AliOrderLoadTask extends PostGetTask<OldPayApi.ChannelOrderResponse> {
    final PayConfirmActivity owner;

    AliOrderLoadTask(PayConfirmActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected OldPayApi.ChannelOrderResponse doBackgroundJob() throws Exception {
        // execute() blocks on this background job, and a null body reaches doPostJob as a null
        // response.
        return ServiceManager.getService(OldPayApi.class)
                .getChannelOrder(new OldPayApi.PayRequest(owner, channel())).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, OldPayApi.ChannelOrderResponse response) throws Exception {
        // Rethrown so the base task deals with it; only a call that completed reaches the checks
        // below.
        if (e != null) {
            throw e;
        }
        // An empty orderInfo counts as a failure even when isSuccess() is true. Only a null
        // response gets the fixed text.
        if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.orderInfo)) {
            owner.showMessageDialog(response == null ? "获取支付订单失败" : response.getErrorMsg());
            return;
        }
        pay(response.orderInfo);
    }

    /** The pay channel the order is asked for (2 Alipay). */
    int channel() {
        return 2;
    }

    void pay(String orderInfo) {
        owner.aliOrderInfo = orderInfo;
        owner.startAlipay();
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        owner.showMessageDialog("获取支付订单失败，请检查网络后重试");
    }
}
