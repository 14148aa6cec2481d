/*
 * Queries idCardTimes for the given user in the background, then picks one of two panels on
 * CheckIDCardAuthActivity from the count.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

/** Loads the ID-card queries the user has left today; none left shows the no-times panel. */
class LoadRemainTimesTask extends PostGetTask<OldAuthApi.IdCardResponse> {
    final CheckIDCardAuthActivity owner;
    /**
     * Kept as text and parsed only when the job runs.
     */
    private final String userId;

    LoadRemainTimesTask(CheckIDCardAuthActivity owner, Activity activity, int loadingTip, int failTip,
                        boolean showFailToast, boolean showProgress, boolean playFinishSound, String userId) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, playFinishSound);
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    protected OldAuthApi.IdCardResponse doBackgroundJob() throws Exception {
        // Long.parseLong throws NumberFormatException for a non-numeric or null id, which fails
        // the job before any request is sent.
        return ServiceManager.getService(OldAuthApi.class)
                .idCardTimes(new OldAppApi.UserRequest(Long.parseLong(userId))).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, OldAuthApi.IdCardResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // A refused or null reply changes neither panel.
        if (response != null && response.isSuccess()) {
            // Zero or a negative count both mean none left; a count of 3 shows the count panel
            // with 3.
            if (response.remainTimes <= 0) {
                owner.showNoTimesLeft();
            } else {
                owner.showRemainTimes(response.remainTimes);
            }
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
