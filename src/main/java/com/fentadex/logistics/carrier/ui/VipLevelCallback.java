/*
 * Runs on a successful VIP-level response: the level is always stored first, and then the prompt
 * view is shown or hidden.
 */
package com.fentadex.logistics.carrier.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

/**
 * Keeps the driver's VIP level (AppPreferences) and shows the server's prompt under the profile
 * while the driver is no VIP (level below 1); a VIP sees no prompt.
 */
class VipLevelCallback extends YMMCallBack<OldDriverApi.VipLevelResponse> {
    final PersonalBaseInfoActivity activity;
    private final TextView promptView;

    VipLevelCallback(PersonalBaseInfoActivity activity, TextView promptView) {
        super(activity);
        this.activity = activity;
        this.promptView = promptView;
    }

    @Override
    protected void onSuccessResponse(OldDriverApi.VipLevelResponse data) {
        AppPreferences.setVipLevel(data.vipLevel);
        // The prompt shows only for a level of 0 or below with non-empty text; level 0 with an
        // empty prompt, or any level from 1 up, hides the view.
        if (data.vipLevel < 1 && !TextUtils.isEmpty(data.prompt)) {
            promptView.setText(data.prompt);
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }
    }
}
