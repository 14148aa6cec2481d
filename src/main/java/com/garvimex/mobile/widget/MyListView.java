package com.garvimex.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Pull-to-refresh list: dragging down from the top of the list by more than a threshold asks the
 * listener to refresh; onRefreshComplete ends the refresh.
 */
public class MyListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int PULL_THRESHOLD_PX = 120;
    public int firstVisibleItem;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float downY = -1;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
                if (downY >= 0 && ev.getY() - downY > PULL_THRESHOLD_PX && !refreshing && refreshListener != null) {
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
