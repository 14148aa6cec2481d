/*
 * Keeps a floating section header in step with the contacts list as it scrolls. On each scroll it
 * maps the first visible row to its section through the activity's indexer. When the top row
 * changes, it resets and relabels the header. When the next section starts on the second visible
 * row, it shifts the header up so the incoming row pushes it off. It stores the first visible row
 * in the activity for the next call.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class ContactsScrollListener implements AbsListView.OnScrollListener {
    final ContactsActivity activity;

    ContactsScrollListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // 改变放大镜的值
        int section = activity.indexer.getSectionForPosition(firstVisibleItem);
        int nextSecPosition = activity.indexer.getPositionForSection(section + 1);

        // 推动放大镜
        if (firstVisibleItem != activity.lastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.titleLayout.getLayoutParams();
            params.topMargin = 0;
            activity.titleLayout.setLayoutParams(params);
            activity.titleText.setText(String.valueOf(activity.alphabet.charAt(section)));
        }

        // True when the row just below the top one starts the next section. Example: with a header
        // 40 px tall and the top child's bottom at 25 px, topMargin becomes -15 and the header
        // rises 15 px. Once bottom reaches 40 or more, the margin goes back to 0.
        if (nextSecPosition == firstVisibleItem + 1) {
            View childView = view.getChildAt(0);
            if (childView != null) {
                int titleHeight = activity.titleLayout.getHeight();
                int bottom = childView.getBottom();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.titleLayout
                        .getLayoutParams();

                if (bottom < titleHeight) {
                    params.topMargin = bottom - titleHeight;
                    activity.titleLayout.setLayoutParams(params);
                } else {
                    // Resetting only when the margin is nonzero avoids calling setLayoutParams on
                    // every scroll frame.
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        activity.titleLayout.setLayoutParams(params);
                    }
                }
            }
        }

        // Compared against firstVisibleItem on the next callback to decide whether to relabel.
        activity.lastFirstVisibleItem = firstVisibleItem;
    }
}
