/*
 * Callbacks a load-more footer implements so the container can drive its display: loading,
 * finished, waiting, error and pull-offset states, plus refresh hooks and access to the footer
 * view itself.
 */
package com.lorvonix.lib.ui.loadmore;

import android.view.View;

import com.lorvonix.lib.ui.pulltorefresh.PullToRefreshView;

public interface LoadMoreUIHandler {
    void onLoading();

    void onLoadFinish(boolean emptyResult, boolean hasMore, PullToRefreshView.LoadMode loadMode);

    void onWaitToLoadMore();

    void onLoadError(int errorCode, String errorMessage, PullToRefreshView.LoadMode loadMode);


    void onPositionChange(float offset, float footerHeight);

    void onUIRefreshPrepare();

    void onUIRefreshBegin();

    View getFooterView();
}
