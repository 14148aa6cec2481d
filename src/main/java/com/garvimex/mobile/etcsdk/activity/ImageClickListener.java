/*
 * Forwards a tap on a card picture to a new EtcItemClickListener on the current ETCList.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

/** The card picture of a row in the card list: the same as tapping the row (list rows start after the header). */
class ImageClickListener implements View.OnClickListener {
    final ETCList.ETCAdapter adapter;
    private final int position;

    ImageClickListener(ETCList.ETCAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Example: adapter position 0 arrives as list position 1; the id stays 0, and the parent
        // is null.
        new EtcItemClickListener((ETCList) ETCList.activity).onItemClick(null, v, position + 1, position);
    }
}
