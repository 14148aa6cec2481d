/*
 * Sends a name and ID number through OldAuthApi.checkIdCard off the main thread and routes the
 * answer to CheckIDCardAuthActivity. The constructor passes the tips and flags straight to
 * PostGetTask and keeps the name and number for the request. doPostJob picks one outcome: match,
 * mismatch, used-up queries, or a toast with the server's message.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * Compares name and ID number with the ID-card register and shows whether they match, with the
 * queries left; with none left the no-times panel shows.
 */
class CheckIdCardTask extends PostGetTask<OldAuthApi.IdCardResponse> {
    /** The server's result code when the day's queries are used up. */
    static final int RESULT_NO_TIMES_LEFT = -13;

    final CheckIDCardAuthActivity owner;
    private final String name;
    private final String idNumber;

    CheckIdCardTask(CheckIDCardAuthActivity owner, Activity activity, int loadingTip, int failTip,
                    boolean showFailToast, boolean showProgress, boolean playFinishSound, String name, String idNumber) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, playFinishSound);
        this.owner = owner;
        this.name = name;
        this.idNumber = idNumber;
    }

    @Override
    protected OldAuthApi.IdCardResponse doBackgroundJob() throws Exception {
        return ServiceManager.getService(OldAuthApi.class)
                .checkIdCard(new OldAuthApi.AuthRequest(name, idNumber, null)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, OldAuthApi.IdCardResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // A null body shows nothing at all.
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            if (response.match) {
                owner.showMatchResult(response.remainTimes);
            } else {
                owner.showMismatchResult(response.remainTimes);
            }
        } else if (response.getResult() == RESULT_NO_TIMES_LEFT) {
            owner.showNoTimesLeft();
        } else {
            Toast.makeText(owner, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // Exceptions that reach this hook get a fixed problem toast rather than the server's text.
        Toast.makeText(owner, R.string.alert_auth_has_problem, Toast.LENGTH_SHORT).show();
    }
}
