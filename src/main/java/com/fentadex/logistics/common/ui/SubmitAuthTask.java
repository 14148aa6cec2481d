/*
 * Submits the third registration step in the background. doBackgroundJob encodes the avatar and
 * posts it with the name and ID number, and on success doPostJob calls back into the owning
 * RegisterThirdActivity to move on. A refused reply shows the server's text, and an unhandled
 * failure shows the fail_register string.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Toast;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import util.ImageUtils;

/**
 * Hands in the name, ID number and avatar of the third registration step; once taken, the
 * registration goes on to RegisterFourActivity.
 */
class SubmitAuthTask extends PostGetTask<BaseResponse> {
    final RegisterThirdActivity owner;
    private final String personalId;
    private final String name;
    private final Bitmap avatar;

    SubmitAuthTask(RegisterThirdActivity owner, Activity activity, int loadingTip, int failTip, boolean showFailToast,
                   boolean showProgress, boolean playFinishSound, String personalId, String name, Bitmap avatar) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, playFinishSound);
        this.owner = owner;
        this.personalId = personalId;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        // The bitmap becomes Base64 on the background thread, off the UI thread. NO_WRAP keeps the
        // string on one line with no line breaks inside the request body.
        String picture = Base64.encodeToString(ImageUtils.bmpToByteArray(avatar, false), Base64.NO_WRAP);
        return ServiceManager.getService(OldAuthApi.class)
                .authenticate(new OldAuthApi.AuthRequest(name, personalId, picture)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // A null body matches neither branch, so the screen stays as it is and no toast appears.
        if (response != null && response.isSuccess()) {
            owner.goToRegisterFour();
        } else if (response != null) {
            Toast.makeText(owner, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        Toast.makeText(owner, com.fentadex.logistics.R.string.fail_register, Toast.LENGTH_SHORT).show();
    }
}
