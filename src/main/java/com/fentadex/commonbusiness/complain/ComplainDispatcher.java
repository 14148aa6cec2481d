/*
 * Starts a complaint from a trade screen. It asks the API whether the given mobile may be
 * complained about, shows progress, and leaves ComplainDispatchCallback to choose the next step.
 * The listener is reached only after a successful check with a non-zero relatedId.
 */
package com.fentadex.commonbusiness.complain;

import android.support.annotation.NonNull;

import com.fentadex.logistics.common.base.CommActivity;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

public class ComplainDispatcher {
    public interface ComplainResultListener {
        void onComplainReady(CommActivity context, ComplainRequests.SubmitComplRequest request);
    }

    /**
     * 用于在交易界面检查用户是否允许投诉
     */
    public static void dispatch(final CommActivity activity, long relatedId, long mobile, @NonNull ComplainResultListener listener) {
        Call<BaseResponse> responseCall = ServiceManager.getService(ComplainApi.class)
                .checkComplaint(new ComplainRequests.RespondentMobileRequest(mobile));
        // Progress is shown before enqueue, and the callback hides it on both response and
        // failure.
        activity.showProgress();
        // The activity is passed twice: once as the Context for the base callback, and once as the
        // CommActivity used for progress and launching.
        responseCall.enqueue(new ComplainDispatchCallback(activity, activity, relatedId, mobile, listener));

    }
}
