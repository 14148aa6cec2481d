/*
 * Loads one user's authentication record off the main thread and stores it for the screen.
 * doBackgroundJob calls the static load with the owner's ContentResolver and userId. doPostJob
 * only rethrows a background exception, so anything shown comes from the stored row.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.ContentResolver;

import com.fentadex.logistics.model.AuthenticateInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import org.json.JSONObject;

/**
 * Fetches the shown user's authentication record into the Authenticate table; the screen's loader
 * sees the row change and shows it.
 */
class AuthInfoLoadTask extends PostGetTask<OldAppApi.InfoResponse> {
    final ViewAuthStatusNewActivity owner;

    AuthInfoLoadTask(ViewAuthStatusNewActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    /** Fetches the record of userId and stores it; the server's answer. */
    static OldAppApi.InfoResponse load(ContentResolver resolver, long userId) throws Exception {
        OldAppApi.InfoResponse response = ServiceManager.getService(OldAuthApi.class)
                .authInfo(new OldAppApi.UserRequest(userId)).execute().body();
        // A null body, a failed answer or a missing info leaves the table as it was; the answer is
        // returned either way.
        if (response != null && response.isSuccess() && response.info != null) {
            // info goes through its text form into an org.json object, the form AuthenticateInfo
            // is built from.
            resolver.insert(AuthenticateInfo.CONTENT_URI,
                    new AuthenticateInfo(new JSONObject(response.info.toString())).toContentValues());
        }
        return response;
    }

    @Override
    protected OldAppApi.InfoResponse doBackgroundJob() throws Exception {
        return load(owner.getContentResolver(), owner.userId);
    }

    @Override
    protected void doPostJob(Exception e, OldAppApi.InfoResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
