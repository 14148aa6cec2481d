/*
 * Consumes every long click on the web content by returning true, so no default long-click
 * behavior follows.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.view.View;

class WebContentLongClickListener implements View.OnLongClickListener {
    final XWWebContentActivity activity;

    WebContentLongClickListener(XWWebContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
