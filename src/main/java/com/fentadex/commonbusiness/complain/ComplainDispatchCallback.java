/*
 * Handles the eligibility check that ComplainDispatcher starts. Any response or failure first
 * hides the progress that dispatch showed, then passes on to the base class. On success, a
 * relatedId of 0 opens ComplainUserActivity with the mobile prefilled. Otherwise it builds a
 * SubmitComplRequest carrying mobile and relatedId and hands it to the listener, unless the
 * activity is finishing.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Context;

import com.fentadex.logistics.common.base.CommActivity;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;

final class ComplainDispatchCallback extends YMMCallBack {
    final CommActivity activity;
    final long relatedId;
    final long mobile;
    final ComplainDispatcher.ComplainResultListener listener;

    ComplainDispatchCallback(Context context, CommActivity activity,
                             long relatedId, long mobile, ComplainDispatcher.ComplainResultListener listener) {
        super(context);
        this.activity = activity;
        this.relatedId = relatedId;
        this.mobile = mobile;
        this.listener = listener;
    }

    @Override
    protected void onSuccessResponse(Object object) {
        onDispatchSuccess((BaseResponse) object);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Progress is hidden before super so it clears no matter how the base class routes the
        // response.
        activity.hideProgress();
        super.onResponse(call, response);
    }

    protected void onDispatchSuccess(BaseResponse response) {
        // A value of 0 means there is no known respondent, so the user enters the details by hand
        // on the user complaint screen.
        if (relatedId == 0) {
            ComplainUserActivity.launch(activity, String.valueOf(mobile));
        } else {
            ComplainRequests.SubmitComplRequest request = new ComplainRequests.SubmitComplRequest();
            request.respondentMobile = mobile;
            // The long is autoboxed into the Long field.
            request.respondentId = relatedId;
            // The listener receives the activity to continue from, so it is skipped once that
            // activity is closing.
            if (!activity.isFinishing()) {
                listener.onComplainReady(activity, request);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.hideProgress();
        super.onFailure(call, t);
    }
}
