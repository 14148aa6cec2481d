/*
 * Callback for the user info request that stores the account summary on the fragment, updates the
 * my-orders hint and the header, and reports completion to the fragment's profile timer.
 */
package com.fentadex.logistics.usercenter;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

// when user info fetched from net
class UserInfoCallBack extends YMMCallBack {
    final UserCenterFragment fragment;

    UserInfoCallBack(UserCenterFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccessResponse(Object result) {
        showUserInfo((UserInfoResponse) result);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }

    protected void showUserInfo(UserInfoResponse response) {
        // Skips the update when the fragment is detached or the response has no info; onFailure
        // above drops failures without action.
        if (!fragment.isAdded()) {
            return;
        }
        if (response == null || response.info == null) {
            return;
        }
        fragment.accountInfo = response.info;
        // A transport count of 0 clears the hint; 3 shows 3单运输中.
        fragment.myOrdersItem.setRightHint(fragment.accountInfo.getTransportCount() == 0 ? ""
                : String.format("%s单运输中", fragment.accountInfo.getTransportCount()));
        fragment.userInfoHeader.setUser(response.info);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // The timer, when present, is told this task is done, keyed by UserInfoResponse.class.
        if (fragment.profileTimer != null) {
            fragment.profileTimer.onTaskDone(UserInfoResponse.class);
        }
    }
}
