/*
 * Requests a channel order through a PayRequest built from the owner and the value 5, converts the
 * response's wechat block into PayParams, stores it on the activity and calls payWechatSdk. Every
 * failure ends in a message dialog on the activity instead of a payment.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

import com.fentadex.logistics.PayParams;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

/** Gets the WeChat pay fields for the order being paid and starts the WeChat payment. */
class WechatOrderLoadTask extends PostGetTask<OldPayApi.ChannelOrderResponse> {
    final PayConfirmActivity owner;

    WechatOrderLoadTask(PayConfirmActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected OldPayApi.ChannelOrderResponse doBackgroundJob() throws Exception {
        return ServiceManager.getService(OldPayApi.class)
                .getChannelOrder(new OldPayApi.PayRequest(owner, 5)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, OldPayApi.ChannelOrderResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // Three cases stop here: no body, a response marked unsuccessful, or one without a wechat
        // block; only the first shows the fixed text, and the others show the server's error
        // message.
        if (response == null || !response.isSuccess() || response.wechat == null) {
            owner.showMessageDialog(response == null ? "获取支付订单失败" : response.getErrorMsg());
            return;
        }
        owner.wechatOrder = toPayParams(response.wechat);
        owner.payWechatSdk();
    }

    static PayParams toPayParams(OldPayApi.WechatOrder order) {
        // All seven fields are copied one to one, unchanged.
        PayParams params = new PayParams();
        params.setAppId(order.appId);
        params.setPartnerId(order.partnerId);
        params.setPrepayId(order.prepayId);
        params.setNonceStr(order.nonceStr);
        params.setTimeStamp(order.timeStamp);
        params.setPackageValue(order.packageValue);
        params.setSign(order.sign);
        return params;
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        owner.showMessageDialog("获取支付订单失败，请检查网络后重试");
    }
}
