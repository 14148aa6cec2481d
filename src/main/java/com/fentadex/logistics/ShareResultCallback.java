/*
 * Translates share SDK outcomes into the result codes the web share layer expects: 1 on finish, 3
 * when the failure reason code is 5, and 2 for any other failure. Each result is reported with the
 * channel name derived from the share info, or "none".
 */
package com.fentadex.logistics;

import android.content.Context;

import com.fentadex.logisitcs.lib.websdk.implement.ShareSupport;
import com.fentadex.logistics.restful.share.ShareResultApi;
import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareFailReason;
import com.lorvonix.lib.share.ShareInfo;
import com.lorvonix.lib.util.UiTools;

class ShareResultCallback implements ShareCallback {

    final WebShareBridge bridge;
    final ShareSupport.ShareCallback callback;
    final Context context;

    ShareResultCallback(WebShareBridge bridge, ShareSupport.ShareCallback callback, Context context) {
        this.bridge = bridge;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onShareFinish(ShareInfo shareInfo, int errorCode) {
        // Any finish reports 1 whatever errorCode is; the channel name comes from the share info's
        // channel code.
        callback.onResult(ShareResultApi.channelName(shareInfo.getChannelCode()), 1);
    }

    @Override
    public void onShareFail(ShareInfo shareInfo, ShareFailReason failReason) {
        int result = 2;
        if (failReason != null && failReason.getCode() == 5) {
            result = 3;
        }

        // Failure code 104 also shows a toast, but the reported result stays 2.
        if (failReason != null && failReason.getCode() == 104) {
            UiTools.showToast(context, "微信没有回应，请检查微信版本。");
        }

        // A null shareInfo still produces a callback, with "none" as the channel, matching what
        // WebShareBridge reports for unusable share JSON.
        if (shareInfo != null) {
            callback.onResult(ShareResultApi.channelName(shareInfo.getChannelCode()), result);
        } else {
            callback.onResult("none", result);
        }

    }
}
