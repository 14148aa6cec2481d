/*
 * Callback for fetchAndShare: it takes the share list from the response and starts sharing with
 * the channel callback, or treats an empty list as an error. The progress dialog is closed on
 * completion.
 */
package share;

import android.content.Context;

import com.fentadex.logistics.restful.share.ShareDocs.ShareDocsResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SafeCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareInfo;

import java.util.List;

class ShareListCallback extends SafeCallback {
    final ShareController owner;
    final ShareCallback callback;
    final YmmProgressDialog dialog;

    ShareListCallback(ShareController owner, Context context, ShareCallback callback, YmmProgressDialog dialog) {
        super(context);
        this.owner = owner;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onPostData(Object data) {
        handleResponse((ShareDocsResponse) data);
    }

    public void handleResponse(ShareDocsResponse data){
        List<ShareInfo> shareInfos = data.getShareInfoList();
        if (CollectionUtil.isEmpty(shareInfos)) {
            // A missing or empty list takes the same error path as a failed request, with no call
            // object and a blank exception.
            onPostError(null, new Exception());
        } else {
            owner.shareInfos(shareInfos, callback);
        }
    }

    @Override
    protected void onComplete() {
        // Checking isShowing skips a dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
};
