/*
 * Submits the delay request for owner.orderId as the background job of SubmitAndCloseTask, which
 * is handed the delay success and failure strings to show.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Asks for more time on an order whose locating period ran out. Once granted, the screen closes
 * with RESULT_OK, on which the order screen locates the carrier again; a refusal shows the
 * server's message.
 */
class DelayOrderTask extends SubmitAndCloseTask {
    /**
     * Read only for orderId, at the moment the job runs.
     */
    final ViewOrderTimeOutInfoActivity owner;

    DelayOrderTask(ViewOrderTimeOutInfoActivity owner, Activity activity, int loadingTip, int failTip,
                   boolean flagShowFailToast, boolean flagShowProgress, boolean flagPlayFinishSound) {
        // R.string.delay_success and R.string.delay_fail are passed as the messages for the two
        // outcomes.
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, R.string.delay_success, R.string.delay_fail);
        this.owner = owner;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        // No success check happens here; the body is returned as it is, null included.
        return ServiceManager.getService(OldAppApi.class).delay(new OldAppApi.OrderRequest(owner.orderId)).execute().body();
    }
}
