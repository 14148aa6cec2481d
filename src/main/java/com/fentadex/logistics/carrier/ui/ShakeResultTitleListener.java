/*
 * Copies the page title reported by the XWWebShow web view into the tv_title text view of
 * ShakeResultWebActivity, looking the view up again on every title change.
 */
package com.fentadex.logistics.carrier.ui;

import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.XWWebShow;

class ShakeResultTitleListener implements XWWebShow.TitleListener {
    final ShakeResultWebActivity activity;

    ShakeResultTitleListener(ShakeResultWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitle(String title) {
        ((TextView) activity.findViewById(R.id.tv_title)).setText(title);
    }
}
