/*
 * Runs DriverProfileApi.refreshDriverProfile in the background through PostGetTask and, when it
 * reports true, has PersonalBaseInfoActivity bind its fields again.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

import app.account.DriverProfileApi;

/**
 * Fetches the driver's profile from the server into the stored profile and shows it again on
 * PersonalBaseInfoActivity; without an answer the stored profile stays on screen.
 */
class ProfileRefreshTask extends PostGetTask<Boolean> {
    final PersonalBaseInfoActivity owner;

    ProfileRefreshTask(PersonalBaseInfoActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected Boolean doBackgroundJob() throws Exception {
        return DriverProfileApi.refreshDriverProfile();
    }

    @Override
    protected void doPostJob(Exception e, Boolean refreshed) throws Exception {
        // Rethrows the background failure to PostGetTask; dealUnhandledException is empty here, so
        // a failed refresh shows nothing.
        if (e != null) {
            throw e;
        }
        // A null and a false result both leave the screen as it is; only true calls bindUserInfo.
        if (refreshed != null && refreshed) {
            owner.bindUserInfo();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
