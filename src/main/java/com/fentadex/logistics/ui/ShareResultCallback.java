/*
 * Reports each share outcome for the activity's scene to the server and closes ShareActivity
 * whether the share succeeds or fails.
 */
package com.fentadex.logistics.ui;

import android.widget.Toast;

import com.fentadex.logistics.restful.share.ShareResultApi;
import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareFailReason;
import com.lorvonix.lib.share.ShareInfo;

class ShareResultCallback implements ShareCallback {
    final ShareActivity activity;

    ShareResultCallback(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void onShareFinish(ShareInfo info, int channelId) {
        ShareResultApi.reportShareResult(activity.scene, channelId, true);
        activity.finish();
    }

    @Override
    public void onShareFail(ShareInfo info, ShareFailReason reason) {
        // Failure code 104 gets an extra toast, and the report still uses the failure's channel
        // code.
        if (reason.getCode() == 104) {
            Toast.makeText(activity, "微信没有回应，请检查微信版本。", 0).show();
        }
        ShareResultApi.reportShareResult(activity.scene, reason.getChannelCode(), false);
        activity.finish();
    }
}
