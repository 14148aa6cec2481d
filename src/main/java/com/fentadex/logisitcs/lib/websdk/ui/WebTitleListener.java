/*
 * Receives titles reported by the web view, caches each one on the activity, and shows it only
 * when no explicit title has been set through SetTitleTask.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.XWWebShow;

import webres.R;

class WebTitleListener implements XWWebShow.TitleListener {

    final XWWebContentActivity activity;

    WebTitleListener(XWWebContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitle(String title) {
        // The page title is cached even when an explicit title hides it, so the latest page title
        // is always on the activity.
        activity.cachedUrl = title;
        if (TextUtils.isEmpty(activity.titleText)) {
            ((TextView) activity.findViewById(R.id.tv_title)).setText(activity.cachedUrl);
        }
    }
}
