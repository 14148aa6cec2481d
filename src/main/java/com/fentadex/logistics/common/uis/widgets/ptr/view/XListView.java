/*
 * ListView that acts as its own scroll listener. On every scroll callback, onScroll checks whether
 * the last item is visible. The loadingMore flag makes sure the request fires only once per cycle.
 */
package com.fentadex.logistics.common.uis.widgets.ptr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List of a PtrLayout. When load-more is enabled and the last row comes into view, it asks its
 * listener for more once, until stopLoadMore is called.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener loadMoreListener;
    private boolean pullLoadEnable;
    private boolean loadingMore;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ListView keeps a single scroll listener, so if a caller sets another one, onScroll stops
        // running and load-more never fires.
        setOnScrollListener(this);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            // Disabling also clears an in-flight flag, so after re-enabling, the next scroll
            // callback can fire again if the end is still visible.
            loadingMore = false;
        }
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public boolean isAtTop() {
        // Counts as at the top when the list has no rows, or when position 0 is first and its top
        // is not above the top padding.
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoadEnable && !loadingMore && loadMoreListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }
}
