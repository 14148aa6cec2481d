/*
 * Network callback for the verification dialog. On success it hides the soft keyboard and closes
 * the dialog activity. On failure it runs the base failure handling, then shows the error message
 * in the activity.
 */
package com.fentadex.commonbusiness.defense;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.InputMethodUtils;
import com.lorvonix.lib.network.core.Call;

class VerificationCallback extends YMMCallBack {
    final VerificationDlgActivity activity;

    VerificationCallback(VerificationDlgActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object o) {
        handleSuccess((BaseResponse) o);
    }

    protected void handleSuccess(BaseResponse response) {
        // A response that arrives after the dialog is already closing is ignored, so the activity
        // is not hidden or finished a second time.
        if (!activity.isFinishing()) {
            InputMethodUtils.hide(activity);
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        activity.showError(t.getMessage());
    }
}
