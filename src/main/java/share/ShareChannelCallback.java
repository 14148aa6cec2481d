/*
 * Reports the result of one share attempt to ShareController, tagged with the request id given at
 * creation and the channel code of the share info.
 */
package share;

import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareFailReason;
import com.lorvonix.lib.share.ShareInfo;

class ShareChannelCallback implements ShareCallback {
    final ShareController owner;
    final int requestId;

    ShareChannelCallback(ShareController owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onShareFinish(ShareInfo shareInfo, int errorCode) {
        owner.reportResult(requestId, shareInfo.getChannelCode(), true);
    }

    @Override
    public void onShareFail(ShareInfo shareInfo, ShareFailReason reason) {
        // A fail callback may arrive without share info; channel code 0 is reported in that case.
        if (shareInfo == null) {
            owner.reportResult(requestId, 0, false);
        } else {
            owner.reportResult(requestId, shareInfo.getChannelCode(), false);
        }
    }
};
