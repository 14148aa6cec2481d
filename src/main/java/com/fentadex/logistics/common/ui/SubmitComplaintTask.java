/*
 * Sends a complaint for ComplainGoodsActivity. The constructor copies the form into one
 * SubmitComplRequest, doBackgroundJob sends it, and doPostJob turns the reply into a toast and, on
 * success, closes the screen. Unlike the other submit tasks, the loading and failure strings are
 * fixed in the constructor rather than passed in.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fentadex.commonbusiness.complain.ComplainApi;
import com.fentadex.commonbusiness.complain.ComplainConstants;
import com.fentadex.commonbusiness.complain.ComplainRequests;
import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Sends the driver's complaint about a cargo message: the chosen reason code, the extra text and
 * the message id. On success the screen says so and closes; a refusal shows the server's message.
 */
class SubmitComplaintTask extends PostGetTask<BaseResponse> {
    final ComplainGoodsActivity owner;
    /**
     * Every field is filled in the constructor, so the request holds the form as it was when the
     * task was created, and later edits are not sent.
     */
    private final ComplainRequests.SubmitComplRequest request = new ComplainRequests.SubmitComplRequest();

    SubmitComplaintTask(ComplainGoodsActivity owner, Activity activity) {
        super(activity, R.string.loading, R.string.complain_fail, true, true, false);
        this.owner = owner;
        // Type and source are fixed driver constants; only the cargo id, reason code and
        // description come from the screen.
        request.complType = ComplainConstants.CLIENT_TYPE_DRIVER;
        request.complSource = ComplainConstants.SCENE_DRIVER;
        request.cargoId = owner.msgId;
        request.complReason = owner.reasonTypeOf(owner.getCheckedButton());
        // The description is trimmed, so text made only of spaces is sent as an empty string.
        request.complReasonDesc = owner.reasonEdit.getText().toString().trim();
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        return ServiceManager.getService(ComplainApi.class).submitComplain(request).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response != null && response.isSuccess()) {
            Toast.makeText(owner, R.string.complain_success, Toast.LENGTH_SHORT).show();
            owner.finish();
        } else if (response != null) {
            Toast.makeText(owner, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        Toast.makeText(owner, owner.getString(R.string.complain_fail, ""), Toast.LENGTH_SHORT).show();
    }
}
