/*
 * Click listener for the footer view of LoadableListView. It adds no check of its own, so every
 * tap reaches triggerLoadMore.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

/**
 * A tap on the "load more" footer asks the listener for the next page.
 */
class FooterClickListener implements View.OnClickListener {
    final LoadableListView owner;

    FooterClickListener(LoadableListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.triggerLoadMore();
    }
}
