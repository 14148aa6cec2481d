package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.DealInfoItem;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Refunds the order: once the server has taken it, the stored order reads refunded (status 2) and
 * the screen closes; a refusal shows the server's message.
 */
class RefundTask extends PostGetTask<BaseResponse> {
    final RefundActivity owner;

    RefundTask(RefundActivity owner, Activity activity) {
        super(activity, R.string.loading, R.string.refund_fail, true, true, false);
        this.owner = owner;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        BaseResponse response = ServiceManager.getService(OldAppApi.class)
                .refund(new OldAppApi.OrderRequest(owner.orderId)).execute().body();
        if (response != null && response.isSuccess()) {
            ContentValues values = new ContentValues();
            values.put(DealInfoItem.typeColumn, 2);
            owner.getContentResolver().update(DealInfoItem.contentUri, values, DealInfoItem.orderIdColumn + "=?",
                    new String[]{String.valueOf(owner.orderId)});
        }
        return response;
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response != null && response.isSuccess()) {
            Toast.makeText(owner, R.string.refund_success, Toast.LENGTH_SHORT).show();
            owner.setResult(Activity.RESULT_OK);
            owner.finish();
        } else if (response != null) {
            Toast.makeText(owner, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        Toast.makeText(owner, R.string.refund_fail, Toast.LENGTH_SHORT).show();
    }
}
