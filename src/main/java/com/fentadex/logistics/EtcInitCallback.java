/*
 * Completion callback for the ETC authorization that EtcUrlHandler starts. Both outcomes dismiss
 * the progress dialog first. Success routes to the original scheme URL as a page request, and
 * failure logs the response and shows a toast.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lorvonix.lib.util.UiTools;
import com.lorvonix.lib.util.logger.LogUtils;

class EtcInitCallback implements AuthListener {
    final EtcUrlHandler owner;
    final ProgressDialog dialog;
    final Activity activity;
    final String url;

    EtcInitCallback(EtcUrlHandler owner, ProgressDialog dialog, Activity activity, String url) {
            this.owner = owner;
            this.dialog = dialog;
            this.activity = activity;
            this.url = url;
        }

    @Override
    public void onSuccess(String resp) {
        dialog.dismiss();
        // url is the full scheme string that EtcUrlHandler received, query included, not just the
        // path.
        EtcSdkManager.getInstance(activity).route(new PageRequest.PageRequestBuilder(activity, url).build());
    }

    @Override
    public void onFailure(String resp) {
        dialog.dismiss();
        LogUtils.d("ETC jump failed,resp==" + resp);
        UiTools.showToast(activity,"初始化ETC失败");
    }
}
