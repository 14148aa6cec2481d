/*
 * Runnable that records a title on the activity and, when the title is non-empty, shows it in the
 * title view.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.text.TextUtils;
import android.widget.TextView;

import webres.R;

class SetTitleTask implements Runnable {

    final XWWebContentActivity activity;
    final String title;

    SetTitleTask(XWWebContentActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        // The title is stored even when empty or null; WebTitleListener reads this field and shows
        // page titles only while it is empty.
        activity.titleText = title;
        if (!TextUtils.isEmpty(activity.titleText)) {
            ((TextView) activity.findViewById(R.id.tv_title)).setText(title);
        }
    }
}
