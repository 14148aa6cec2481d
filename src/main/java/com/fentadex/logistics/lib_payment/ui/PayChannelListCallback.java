/*
 * Renders PayEntryActivity's pay channel list from a cash-desk response. When the response is
 * null, has no cash desk, or the request fails, it falls back to the locally cached channels.
 * Progress is dismissed only after rendering.
 */
package com.fentadex.logistics.lib_payment.ui;

import app.evrolix.ProgressHelper;
import app.evrolix.ResultCallback;
import app.pay.response.CashDeskResponse;
import app.pay.util.MonitorLogger;

class PayChannelListCallback implements ResultCallback<CashDeskResponse> {
    final PayEntryActivity activity;
    final ProgressHelper progressHelper;

    PayChannelListCallback(PayEntryActivity activity, ProgressHelper progressHelper) {
        this.activity = activity;
        this.progressHelper = progressHelper;
    }

    @Override
    public void onSuccess(CashDeskResponse response) {
        CashDeskResponse.ChannelGroups groups = null;
        if (response != null) {
            groups = response.getCashDesk();
        }

        // fall back to the locally cached channels when the response has none
        if (groups == null) {
            groups = this.activity.loadCachedChannels();
        }

        this.activity.renderChannels(groups);
        this.progressHelper.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        this.activity.renderChannels(this.activity.loadCachedChannels());
        this.progressHelper.dismiss();
        // Only the failure path logs an order error; a success that falls back to the cache logs
        // nothing.
        MonitorLogger.logOrderError(this.activity.orderInfo, "getPayChannelList", "Get pay channel failed");
    }
}
