/*
 * Network callback for submitting a user complaint. On both response and failure it hides the
 * owning activity's progress first, then defers to YMMCallBack. Its success hook casts the result
 * to BaseResponse and shows a confirmation dialog whose button finishes the activity.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;

class ComplainUserCallBack extends YMMCallBack {
    final ComplainUserActivity activity;

    ComplainUserCallBack(ComplainUserActivity complainUserActivity, Context context) {
        super(context);
        activity = complainUserActivity;
    }

    @Override
    protected void onSuccessResponse(Object obj) {
        showSuccessDialog((BaseResponse) obj);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Progress is hidden before delegating, so the spinner is cleared whatever the base class
        // then does with the response.
        activity.hideProgress();
        super.onResponse(call, response);
    }

    protected void showSuccessDialog(BaseResponse baseResponse) {
        // No dialog appears unless the activity reports itself active, so an inactive screen ends
        // the submission silently.
        if (activity.isActive()) {
            // The dialog is not cancelable, which leaves its button, and so finishing the
            // activity, as the only way out.
            new AlertDialog.Builder(activity.getSelf())
                    .setMessage("投诉提交成功")
                    .setPositiveButton("确定", new ComplainUserDialogListener(this))
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        activity.hideProgress();
        super.onFailure(call, th);
    }
}
