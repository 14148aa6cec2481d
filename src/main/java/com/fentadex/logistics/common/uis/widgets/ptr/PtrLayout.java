/*
 * Builds its child tree in code: a SwipeRefreshLayout fills this frame and holds an XListView that
 * fills it. Pull-down gestures reach onRefresh, and scrolling to the bottom reaches onLoadMore.
 * Both forward to the single PtrListener, passing this layout as the view. Callers must end each
 * cycle with stopRefresh or stopLoadMore, because neither the spinner nor the list's loading flag
 * clears itself. Most other methods pass straight through to the list or the refresh frame.
 */
package com.fentadex.logistics.common.uis.widgets.ptr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.fentadex.logistics.common.uis.widgets.ptr.view.XListView;

/**
 * Pull-to-refresh list: a swipe-refresh frame around an XListView that loads more at the bottom.
 * Pulls closer together than the minimum refresh interval are dropped.
 */
public class PtrLayout extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, XListView.LoadMoreListener {

    public interface PtrListener {
        void onRefresh(View view);

        void onLoadMore(View view);
    }

    private final SwipeRefreshLayout refreshLayout;
    private final XListView listView;
    private PtrListener ptrListener;
    /**
     * Zero by default, so no pull is dropped until setMinRefreshInterval is called.
     */
    private long minRefreshInterval;
    /**
     * Elapsed-realtime milliseconds of the last accepted refresh. Zero means none yet, which
     * always lets the first pull through.
     */
    private long lastRefreshTime;

    public PtrLayout(Context context) {
        this(context, null);
    }

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The refresh frame and list are created here rather than taken from layout XML; children
        // declared in XML are added alongside them.
        refreshLayout = new SwipeRefreshLayout(context);
        listView = new XListView(context);
        refreshLayout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(this);
        listView.setLoadMoreListener(this);
    }

    public void setPtrListener(PtrListener listener) {
        this.ptrListener = listener;
    }

    @Override
    public void onRefresh() {
        // elapsedRealtime keeps counting through sleep and is unaffected by wall-clock changes, so
        // resetting the clock cannot shorten or stretch the interval.
        long now = SystemClock.elapsedRealtime();
        // For example, with a 3000 ms interval, a pull 1200 ms after the last accepted one is
        // dropped, while one 3500 ms later goes through.
        if (lastRefreshTime != 0 && now - lastRefreshTime < minRefreshInterval) {
            // The swipe frame has already shown its spinner for this pull, so the spinner is
            // turned off here.
            refreshLayout.setRefreshing(false);
            return;
        }
        lastRefreshTime = now;
        if (ptrListener != null) {
            ptrListener.onRefresh(this);
        }
    }

    @Override
    public void onLoadMore() {
        if (ptrListener != null) {
            ptrListener.onLoadMore(this);
        }
    }

    public void setMinRefreshInterval(long millis) {
        this.minRefreshInterval = millis;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public XListView getXListView() {
        return listView;
    }

    public void setPullRefreshEnable(boolean enable) {
        // Disabling the frame turns off pull-down gestures only; startRefreshing does not check
        // this flag.
        refreshLayout.setEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        // Turning load-more off also clears the list's loading flag.
        listView.setPullLoadEnable(enable);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /** Shows the refresh spinner and asks the listener to refresh, as a pull does. */
    public void startRefreshing() {
        refreshLayout.setRefreshing(true);
        // Counts as a refresh for the interval, so a pull made right afterwards can be dropped.
        lastRefreshTime = SystemClock.elapsedRealtime();
        if (ptrListener != null) {
            ptrListener.onRefresh(this);
        }
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void stopRefreshing() {
        // Identical to stopRefresh.
        stopRefresh();
    }

    public void stopLoadMore() {
        listView.stopLoadMore();
    }

    public void stopLoadingMore() {
        // Identical to stopLoadMore.
        stopLoadMore();
    }

    public void setColorSchemeColors(int... colors) {
        refreshLayout.setColorSchemeColors(colors);
    }

    /** The empty view is added to this layout when it has no parent yet. */
    public void setEmptyView(View emptyView) {
        // A view that already has a parent stays where it is and is only handed to the list. A new
        // one is added after the refresh frame, so it is drawn above the list.
        if (emptyView != null && emptyView.getParent() == null) {
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // ListView shows this view and hides itself whenever the adapter is empty.
        listView.setEmptyView(emptyView);
    }

    public void addHeader(View header) {
        // Identical to addHeaderView.
        listView.addHeaderView(header);
    }

    public void addHeaderView(View header) {
        listView.addHeaderView(header);
    }

    public void addFooterView(View footer) {
        listView.addFooterView(footer);
    }

    public int getHeaderCount() {
        return listView.getHeaderViewsCount();
    }

    public boolean isListAtTop() {
        return listView.isAtTop();
    }

    public void scrollToTop() {
        // Jumps without animation to position 0, which is the first header when there is one.
        listView.setSelection(0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnListViewTouchListener(OnTouchListener listener) {
        listView.setOnTouchListener(listener);
    }

    public void setSelector(Drawable selector) {
        listView.setSelector(selector);
    }

    public void setHeaderDividersEnabled(boolean enabled) {
        listView.setHeaderDividersEnabled(enabled);
    }
}
