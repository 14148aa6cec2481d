package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Asks for more time on an order whose locating period ran out. Once granted, the screen closes
 * with RESULT_OK, on which the order screen locates the carrier again; a refusal shows the
 * server's message.
 */
class DelayOrderTask extends PostGetTask<BaseResponse> {
    final ViewOrderTimeOutInfoActivity owner;

    DelayOrderTask(ViewOrderTimeOutInfoActivity owner, Activity activity, int loadingTip, int failTip,
                   boolean flagShowFailToast, boolean flagShowProgress, boolean flagPlayFinishSound) {
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, flagPlayFinishSound);
        this.owner = owner;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        return ServiceManager.getService(OldAppApi.class).delay(new OldAppApi.OrderRequest(owner.orderId)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response != null && response.isSuccess()) {
            Toast.makeText(owner, R.string.delay_success, Toast.LENGTH_SHORT).show();
            owner.setResult(Activity.RESULT_OK);
            owner.finish();
        } else if (response != null) {
            Toast.makeText(owner, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        Toast.makeText(owner, R.string.delay_fail, Toast.LENGTH_SHORT).show();
    }
}
