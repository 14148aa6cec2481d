/*
 * An avatar-only SubmitAndCloseTask that supplies just the upload call. The base class shows
 * hint_verify_submit and closes on success, shows the server's message on refusal, and shows
 * authencate_error on failure.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.util.Base64;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.ServiceManager;

import util.ImageUtils;

/**
 * Uploads the cropped avatar of AvatarAuthRequiredActivity; once taken, the screen closes with
 * RESULT_OK.
 */
class UploadAvatarTask extends SubmitAndCloseTask {
    final AvatarAuthRequiredActivity owner;

    UploadAvatarTask(AvatarAuthRequiredActivity owner, Activity activity) {
        super(activity, R.string.loading, R.string.authencate_error, false, true, R.string.hint_verify_submit, R.string.authencate_error);
        this.owner = owner;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        String avatar = Base64.encodeToString(ImageUtils.bmpToByteArray(owner.avatarBitmap, false), Base64.NO_WRAP);
        // Name and ID number are sent as null; only the encoded picture goes in the request.
        return ServiceManager.getService(OldAuthApi.class)
                .uploadAvatar(new OldAuthApi.AuthRequest(null, null, avatar)).execute().body();
    }
}
