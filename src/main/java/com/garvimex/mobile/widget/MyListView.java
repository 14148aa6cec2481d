/*
 * Adds a fixed, non-selectable text header and watches raw touches. A press while firstVisibleItem
 * is 0 records its y, and a release far enough below that point calls the refresh listener once;
 * the flag it sets holds until onRefreshComplete clears it. Every event still goes on to ListView,
 * so scrolling is unchanged.
 */
package com.garvimex.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh list: dragging down from the top of the list by more than a threshold asks the
 * listener to refresh; onRefreshComplete ends the refresh. Its hint row is the list's header, so
 * the rows' positions start at 1.
 */
public class MyListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int PULL_THRESHOLD_PX = 120;
    /**
     * Nothing in this class updates it, so a pull only arms when the caller keeps it at 0 while
     * the list is at the top.
     */
    public int firstVisibleItem;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    /**
     * -1 means no press is armed.
     */
    private float downY = -1;

    public MyListView(Context context) {
        super(context);
        addPullHeader(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPullHeader(context);
    }

    private void addPullHeader(Context context) {
        TextView header = new TextView(context);
        header.setText("下拉刷新");
        header.setGravity(Gravity.CENTER);
        addHeaderView(header, null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = firstVisibleItem == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at y 50 and up at y 200 gives 150 > 120, which refreshes; up at y
                // 160 gives 110, which does not.
                if (downY >= 0 && ev.getY() - downY > PULL_THRESHOLD_PX && !refreshing && refreshListener != null) {
                    // Set before the callback, so a pull made during a running refresh is ignored.
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
