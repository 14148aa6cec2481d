package com.fentadex.logistics.common.ui.fragment;

import android.view.View;

/**
 * Hides the given view, not the clicked one. GONE also frees its layout space.
 */
class HideViewOnClickListener implements View.OnClickListener {
    final SearchCargoesFragment owner;
    final View view;

    HideViewOnClickListener(SearchCargoesFragment searchCargoesFragment, View view) {
        owner = searchCargoesFragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }
}
