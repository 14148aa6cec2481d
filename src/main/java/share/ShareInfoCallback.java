/*
 * Callback for requestShare: a successful response is published to the controller's observers, and
 * the progress dialog is closed on completion unless loading was hidden.
 */
package share;

import android.content.Context;

import com.fentadex.logistics.restful.share.ShareDocs.ShareDocsResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SafeCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.network.core.Call;

class ShareInfoCallback extends SafeCallback {
    final ShareController owner;
    final YmmProgressDialog dialog;
    final  boolean noLoading;
    ShareInfoCallback(ShareController owner,Context context, YmmProgressDialog dialog,boolean noLoading) {
        super(context);
        this.owner = owner;
        this.dialog = dialog;
        this.noLoading=noLoading;
    }

    @Override
    public void onPostData(Object data) {
        notifyResult((ShareDocsResponse) data);
    }

    public void notifyResult(ShareDocsResponse data){
        owner.notifyObservers(data);
    }

    @Override
    public void onPostError(Call call, Throwable e) {
        // The base error handling runs only when a dialog was given; requestShare always passes
        // one.
        if (dialog != null) {
            super.onPostError(call, e);
        }
    }

    @Override
    protected void onComplete() {
        // With noLoading the dialog was never shown, so it is left alone.
        if (!noLoading&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
