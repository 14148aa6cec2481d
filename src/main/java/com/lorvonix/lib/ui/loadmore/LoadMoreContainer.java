/*
 * Contract for a view that pages a list. The data source reports each page's result through
 * loadMoreFinish or loadMoreError. Setters attach the footer view, its UI handler, the load
 * listener and scroll listeners that are passed through.
 */
package com.lorvonix.lib.ui.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setOnLoadMoreListener(LoadMoreHandlerListener listener);

    void setOnScrollListener(AbsListView.OnScrollListener listener);

    void setOnScrollListener(RecyclerView.OnScrollListener listener);

    void setLoadMoreView(View view);
}
