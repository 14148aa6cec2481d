package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Hands in the name and ID number of AuthenticateRequiredActivity; once taken, the screen closes
 * with RESULT_OK.
 */
class AuthenticateTask extends PostGetTask<BaseResponse> {
    final AuthenticateRequiredActivity owner;
    private final String name;
    private final String idNumber;

    AuthenticateTask(AuthenticateRequiredActivity owner, Activity activity) {
        super(activity, R.string.loading, R.string.authencate_error, false, true, false);
        this.owner = owner;
        this.name = owner.nameEdit.getText().toString().trim();
        this.idNumber = owner.idEdit.getText().toString();
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        return ServiceManager.getService(OldAuthApi.class)
                .authenticate(new OldAuthApi.AuthRequest(name, idNumber, null)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response != null && response.isSuccess()) {
            Toast.makeText(owner, R.string.hint_verify_submit, Toast.LENGTH_SHORT).show();
            owner.setResult(Activity.RESULT_OK);
            owner.finish();
        } else if (response != null) {
            Toast.makeText(owner, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        Toast.makeText(owner, R.string.authencate_error, Toast.LENGTH_SHORT).show();
    }
}
