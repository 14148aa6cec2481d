/*
 * Expands a collapsed list for PayEntryActivity. A click hides the activity's expandAllView and
 * shows every item view together with its paired toggle view.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.view.View;

import java.util.List;

class StepToggleListener implements View.OnClickListener {
    final PayEntryActivity activity;
    final List views;
    final List toggleViews;

    StepToggleListener(PayEntryActivity activity, List views, List toggleViews) {
        this.activity = activity;
        this.views = views;
        this.toggleViews = toggleViews;
    }

    @Override
    public void onClick(View view) {
        this.activity.expandAllView.setVisibility(View.GONE);

        // show every item; the divider after the last one stays hidden
        for(int i = 0; i < this.views.size(); ++i) {
            ((View)this.views.get(i)).setVisibility(View.VISIBLE);
            // toggleViews is read by the same index as views, so it must hold at least as many
            // entries or this throws IndexOutOfBoundsException.
            View toggleView = (View)this.toggleViews.get(i);
            if (i == this.views.size() - 1) {
                toggleView.setVisibility(View.GONE);
            } else {
                toggleView.setVisibility(View.VISIBLE);
            }
        }

    }
}
