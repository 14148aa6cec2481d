/*
 * Forwards a click to the tag view's close listener, passing that view and its place value; with
 * no listener set, the click is ignored.
 */
package com.fentadex.ymm.widget;

import android.view.View;

class CloseTagClickListener implements View.OnClickListener {
    private final CloseTagView tagView;
    CloseTagClickListener(CloseTagView self) {
        tagView = self;
    }

    @Override
    public void onClick(final View v) {
        if (tagView.closeListener != null) {
            tagView.closeListener.onClose(tagView, tagView.place);
        }
    }
}
