/*
 * Handles the response to a subscription request made from AddSubscribeFragment. On success it
 * shows a toast, then either notifies the fragment's dismiss callback or, when there is none,
 * finishes the activity with RESULT_OK. On failure it shows a toast and passes false to the
 * dismiss callback if one is set. onComplete hides the fragment's progress after the base class's
 * own handling.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Activity;
import android.content.Context;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

import app.model2.ApiResponse;
import base.ActivityUtil;
import app.util4.UiHelper;

class SubscribeCallBack extends YMMCallBack<ApiResponse> {
    final AddSubscribeFragment fragment;

    SubscribeCallBack(AddSubscribeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccessResponse(ApiResponse response) {
        handleSuccess(response);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        fragment.dismissProgress();
    }

    protected void handleSuccess(final ApiResponse response) {
        UiHelper.showCustomToast(fragment.getActivity(), fragment.getString(R.string.subscribe_success));
        // The activity is checked before use because the response may arrive after it has gone;
        // the toast above is shown regardless.
        if (ActivityUtil.isActivityValid(fragment.getActivity())) {
            if (fragment.dismissCallback != null) {
                fragment.dismissCallback.onDismiss(true);
            } else {
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable cause) {
        if (cause instanceof ResultCodeException) {
            // Only a result code of -12 gets the subscribe_fail_too_much message; any other code
            // or exception gets the generic failure text.
            if (-12 == ((ResultCodeException)cause).getResultCode()) {
                UiHelper.showToast(fragment.getContext(), fragment.getContext().getString(R.string.subscribe_fail_too_much));
            } else {
                UiHelper.showToast(fragment.getContext(), fragment.getContext().getString(R.string.subscribe_fail));
            }
        } else {
            UiHelper.showToast(fragment.getContext(), fragment.getContext().getString(R.string.subscribe_fail));
        }

        if (fragment.dismissCallback != null) {
            if (ActivityUtil.isActivityValid(fragment.getActivity())) {
                fragment.dismissCallback.onDismiss(false);
            }
        }
    }
}
