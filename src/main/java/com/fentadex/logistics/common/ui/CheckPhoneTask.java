/*
 * Checks a phone number through OldAuthApi.checkAuth off the main thread and passes the answer to
 * CheckAuthenticationActivity. doPostJob rethrows a background exception; otherwise a successful
 * answer with info decides between the invite panel and handleCheckResult.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Asks whether the phone number of CheckAuthenticationActivity belongs to a registered user: an
 * unregistered number gets the invite panel, a registered one goes to the check result.
 */
class CheckPhoneTask extends PostGetTask<OldAuthApi.AuthResultResponse> {
    final CheckAuthenticationActivity owner;
    private final String phone;

    CheckPhoneTask(CheckAuthenticationActivity owner, Activity activity, int loadingTip, int failTip,
                   boolean showFailToast, boolean showProgress, boolean playFinishSound, String phone) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, playFinishSound);
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    protected OldAuthApi.AuthResultResponse doBackgroundJob() throws Exception {
        return ServiceManager.getService(OldAuthApi.class)
                .checkAuth(new OldAuthApi.PhoneRequest(phone)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, OldAuthApi.AuthResultResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // A successful answer whose info is null falls through to the toast branch below, with
        // whatever error message it carries.
        if (response != null && response.isSuccess() && response.info != null) {
            if (!response.info.isRegistered()) {
                owner.showInviteRegister();
            } else {
                owner.handleCheckResult(response.info);
            }
        } else if (response != null) {
            Toast.makeText(owner, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // Errors that reach this hook show a fixed problem toast, not the server's message.
        Toast.makeText(owner, R.string.alert_auth_has_problem, Toast.LENGTH_SHORT).show();
    }
}
