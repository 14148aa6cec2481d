/*
 * Submits the name check of AuthenticateRequiredActivity through OldAuthApi.authenticate off the
 * main thread. Both values are copied from the screen's fields when the task is built, so edits
 * made afterwards are not sent.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Hands in the name and ID number of AuthenticateRequiredActivity; once taken, the screen closes
 * with RESULT_OK.
 */
class AuthenticateTask extends SubmitAndCloseTask {
    final AuthenticateRequiredActivity owner;
    private final String name;
    private final String idNumber;

    AuthenticateTask(AuthenticateRequiredActivity owner, Activity activity) {
        super(activity, R.string.loading, R.string.authencate_error, false, true, R.string.hint_verify_submit, R.string.authencate_error);
        this.owner = owner;
        // The name is trimmed; the ID number is sent as typed, spaces included.
        this.name = owner.nameEdit.getText().toString().trim();
        this.idNumber = owner.idEdit.getText().toString();
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        return ServiceManager.getService(OldAuthApi.class)
                .authenticate(new OldAuthApi.AuthRequest(name, idNumber, null)).execute().body();
    }
}
