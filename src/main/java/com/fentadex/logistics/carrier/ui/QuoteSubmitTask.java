/*
 * Posts QuoteApi.quote with the screen's msgId and the price through PostGetTask, passing the
 * loading tip, fail tip and flags straight to it.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Sends the driver's quote (yuan) on the goods message of the detail screen; on success the
 * screen loads the quote's state again, a refusal shows the server's message.
 */
class QuoteSubmitTask extends PostGetTask<BaseResponse> {
    final CompanyGoodsInfoActivity owner;
    private final int price;

    QuoteSubmitTask(CompanyGoodsInfoActivity owner, Activity activity, int loadingTip, int failTip,
                    boolean flagShowFailToast, boolean flagShowProgress, boolean flagPlayFinishSound, int price) {
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, flagPlayFinishSound);
        this.owner = owner;
        this.price = price;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        // msgId is read from the owner when the job runs, so the quote goes to the message shown
        // at that moment.
        return ServiceManager.getService(QuoteApi.class).quote(new QuoteApi.QuoteRequest(owner.msgId, price)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // Success reloads the detail so the new quote's state replaces the old one. Refusals such
        // as -2 take the next branch and show getErrorMsg. A null body with no exception shows
        // nothing.
        if (response != null && response.isSuccess()) {
            Toast.makeText(owner, R.string.quote_success, Toast.LENGTH_SHORT).show();
            owner.loadDetail(owner.msgId);
        } else if (response != null) {
            Toast.makeText(owner, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty, so this class shows no message of its own when the request fails.
     */
    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
