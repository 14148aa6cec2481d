/*
 * Handles the reply to the batch submit. A successful response shows a confirmation dialog whose
 * dismissal closes the activity. On completion it hides the progress indicator that submit showed.
 */
package com.fentadex.logistics.emptytruckreport;

import android.content.Context;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;

class SubmitCallback extends YMMCallBack {
    final EmptyTruckReportSuccessActivity activity;

    SubmitCallback(EmptyTruckReportSuccessActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object obj) {
        onSubmitResponse((BaseResponse) obj);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        activity.hideProgress();
    }

    protected void onSubmitResponse(BaseResponse response) {
        // The dialog is built only while the activity is still active, since the activity serves
        // as its context; otherwise the response produces no dialog.
        if (activity.isActive()) {
                XWAlertDialog dialog = new XWAlertDialog.Builder(activity)
                        .setMessage("提交成功")
                        .setPositiveButton(
                                activity.getString(R.string.ok),
                                null)
                        .create();

                // Any dismissal of the dialog finishes the activity through SubmitDismissListener.
                dialog.setOnDismissListener(new SubmitDismissListener(this));

                dialog.show();
        }
    }
}
