/*
 * SMS verification dialog. The fetch button requests an SMS code for the launch business and
 * starts its own countdown, while code submission uses the shared verifyCode flow from the base
 * class.
 */
package com.fentadex.commonbusiness.defense;

import android.os.Bundle;
import android.view.View;

import com.lorvonix.lib.network.core.ServiceManager;

import res.AppResources;

public class SmsVerifyDlgActivity extends VerificationDlgActivity {

    private SmsFetchView smsFetcher;

    private View commitErrorView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        smsFetcher = (SmsFetchView) findViewById(AppResources.Ids.smsFetcher);
        // SmsFetchView keeps this listener aside and calls it after disabling itself and starting
        // the countdown.
        smsFetcher.setOnClickListener(new SmsFetchClickListener(this));
        commitErrorView = findViewById(AppResources.Ids.error_commit);
        commitErrorView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.activity_dialog_sms_verify;
    }

    @Override
    protected void showError(String message) {
        commitErrorView.setVisibility(View.VISIBLE);
    }

    final void requestSmsCode() {
        ServiceManager.getService(VerificationApi.class)
                .getSmsCode(new VerificationRequest(business))
                .enqueue(new SmsVerifyCallback(this));
        // A new code request clears any earlier commit error.
        commitErrorView.setVisibility(View.INVISIBLE);
    }
}
