package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.util.Base64;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import util.ImageUtils;

/**
 * Uploads the cropped avatar of AvatarAuthRequiredActivity; once taken, the screen closes with
 * RESULT_OK.
 */
class UploadAvatarTask extends PostGetTask<BaseResponse> {
    final AvatarAuthRequiredActivity owner;

    UploadAvatarTask(AvatarAuthRequiredActivity owner, Activity activity) {
        super(activity, R.string.loading, R.string.authencate_error, false, true, false);
        this.owner = owner;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        String avatar = Base64.encodeToString(ImageUtils.bmpToByteArray(owner.avatarBitmap, false), Base64.NO_WRAP);
        return ServiceManager.getService(OldAuthApi.class)
                .uploadAvatar(new OldAuthApi.AuthRequest(null, null, avatar)).execute().body();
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
