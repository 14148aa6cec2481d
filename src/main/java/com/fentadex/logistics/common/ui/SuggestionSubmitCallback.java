/*
 * Network callback for submitting a suggestion. On success it shows an alert whose OK button and
 * cancel action both finish the suggestion screen. On completion it hides the screen's progress
 * view. On failure it lets the base class handle the error, then shows a failure toast.
 */
package com.fentadex.logistics.common.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.util.UiTools;

class SuggestionSubmitCallback extends YMMCallBack {
    final SuggestionActivity activity;

    SuggestionSubmitCallback(SuggestionActivity activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        // The cast expects the submit call to produce a BaseResponse.
        onSubmitSuccess((BaseResponse) response);
    }

    protected void onSubmitSuccess(final BaseResponse response) {
        // The cancel listener matters because a cancelled dialog never reaches the OK handler;
        // without it, backing out would leave the screen open.
        new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.suggestion_submit_successful)).setPositiveButton(R.string.ok, new SuggestionOkListener(this)).setOnCancelListener(new SuggestionCancelListener(this)).show();
    }

    @Override
    protected void onComplete() {
        // The base completion step runs before the progress view is hidden.
        super.onComplete();
        activity.hideProgress();
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // The base failure handling runs first, and the toast is shown afterwards.
        super.onFailure(call, throwable);
        UiTools.showToast(activity.getActivity(), "提交建议失败");
    }
}
