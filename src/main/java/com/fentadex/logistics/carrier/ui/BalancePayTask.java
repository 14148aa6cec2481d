/*
 * Background task that pays PayConfirmActivity's order from the balance and routes the server's
 * answer to finishWithSuccess or to one of the owner's dialogs. The branch order matters:
 * isSuccess() is checked before the result codes, and only codes other than the two known refusals
 * fall through to the server's error message.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Pays the order from the account balance. Success closes the pay flow; an order someone has
 * guaranteed already, a balance too small, or any other refusal get their own dialog.
 */
class BalancePayTask extends PostGetTask<BaseResponse> {
    final PayConfirmActivity owner;

    BalancePayTask(PayConfirmActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        // The second PayRequest argument is 0 here, where AliOrderLoadTask passes channel().
        return ServiceManager.getService(OldPayApi.class)
                .payByBalance(new OldPayApi.PayRequest(owner, 0)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response == null) {
            owner.showMessageDialog("支付失败");
        } else if (response.isSuccess()) {
            owner.finishWithSuccess();
        } else if (response.getResult() == OldPayApi.RESULT_WARRANTED) {
            owner.showWarrantedDialog();
        } else if (response.getResult() == OldPayApi.RESULT_NOT_ENOUGH) {
            owner.showNotEnoughDialog();
        } else {
            owner.showMessageDialog(response.getErrorMsg());
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        owner.showMessageDialog("支付失败，请检查网络后重试");
    }
}
