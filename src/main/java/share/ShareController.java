/*
 * Fetches share documents from the server and either passes them to observers or shares them
 * straight away, with a progress dialog that cannot be cancelled. requestShare delivers the
 * response through Observable. fetchAndShare hands the share list to ShareManager and reports each
 * outcome via reportResult. Only the latest request is kept in pendingRequest, and activate and
 * inactivate pass lifecycle changes on to it. A static helper sends a local image to one fixed
 * chat app package.
 */
package share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fentadex.logistics.restful.share.ShareDocs;
import com.fentadex.logistics.restful.share.ShareDocs.ShareDocsRequest;
import com.fentadex.logistics.restful.share.ShareDocs.ShareDocsResponse;
import com.fentadex.logistics.restful.share.ShareResultApi;
import com.lorvonix.lib.commonbusiness.ymmbase.LifeCycle;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SafeCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareInfo;
import com.lorvonix.lib.share.ShareManager;
import com.lorvonix.lib.util.UiTools;

import java.util.List;
import java.util.Observable;

public class ShareController extends Observable implements LifeCycle {
    private Context context;
    /**
     * Callback of the most recent request; a new request replaces it, so lifecycle calls reach
     * only that one.
     */
    private SafeCallback<ShareDocsResponse> pendingRequest;

    public static ShareController create(Context context) {
        return new ShareController(context);
    }

    public ShareController(Context context) {
        this.context = context;
    }
    /**
     * The dialog is created and handed to the callback even when noLoading is true; it is just not
     * shown.
     */
    public synchronized void requestShare(int type,boolean noLoading) {
        YmmProgressDialog ymmProgressDialog = new YmmProgressDialog(context);
        ymmProgressDialog.setCancelable(false);
        if (!noLoading){
            ymmProgressDialog.show();
        }
        pendingRequest = new ShareInfoCallback(this,context, ymmProgressDialog,noLoading);
        ShareDocs.getShareDocsService().getShareDocs(new ShareDocsRequest(type)).enqueue(pendingRequest);
    }



    public synchronized void shareInfos(List<ShareInfo> shareInfos, ShareCallback callback) {
        ShareManager.getInstance().share(context, shareInfos,callback);
    }


    /**
     * In the fetchAndShare path, type is the request type that ShareChannelCallback passes back as
     * its request id.
     */
    public synchronized void reportResult(int type, int channelCode, boolean success) {
        ShareResultApi.reportShareResult(type, channelCode, success);
    }

    public synchronized void fetchAndShare(int type) {
        YmmProgressDialog ymmProgressDialog = new YmmProgressDialog(context);
        ymmProgressDialog.setCancelable(false);
        ymmProgressDialog.show();
        // The request type doubles as the id with which ShareChannelCallback reports results.
        ShareCallback callback = new ShareChannelCallback(this, type);
        pendingRequest = new ShareListCallback(this,context, callback, ymmProgressDialog);
        ShareDocs.getShareDocsService().getShareDocs(new ShareDocsRequest(type)).enqueue(pendingRequest);
    }

    public static void shareImageToWeChat(Context context, Uri localImage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, localImage);
        intent.setPackage("com.tencent.mm");
        // The intent is bound to one package; if no activity of that package accepts it, a toast
        // is shown instead of starting it.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (CollectionUtil.isNotEmpty(infos)) {
            context.startActivity(intent);
        } else {
            UiTools.showToast(context, "你未安装微信");
        }
    }

    @Override
    public void notifyObservers(Object data) {
        // Observable only notifies once the changed flag is set
        setChanged();
        super.notifyObservers(data);
    }

    @Override
    public void activate() {
        if (pendingRequest != null) {
            pendingRequest.activate();
        }
    }

    @Override
    public void inactivate() {
        if (pendingRequest != null) {
            pendingRequest.inactivate();
        }
    }
}
