/*
 * Routes links clicked in the rule page: tel links open a dialer, ymm: links start an app screen
 * through an intent, and any other URL is left to the WebView.
 */
package com.fentadex.logistics.cargo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

class RuleWebViewClient extends WebViewClient {
    final H5RuleBlock block;

    RuleWebViewClient(H5RuleBlock block) {
        this.block = block;
    }

    /**
     * 含 tel: 的链接拨打电话，以 ymm: 开始的链接拉起 app 页面，其余交给 WebView 处理。
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Matches "tel:" anywhere in the URL, not only as a prefix; when no app can handle the
        // intent a toast appears and the link is still treated as handled.
        if (url.contains("tel:")) {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setData(Uri.parse(url));
            try {
                block.getContext().startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                UiTools.showToast(block.getContext(), R.string.toast_no_dial_app);
            }
            return true;
        } else if (url.startsWith("ymm:")) {
            Intent mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setData(Uri.parse(url));
            block.getContext().startActivity(mIntent);
            return true;
        } else {
            // The default WebViewClient returns false here, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
