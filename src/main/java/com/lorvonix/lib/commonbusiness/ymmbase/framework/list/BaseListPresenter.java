/*
 * Serves as its own Refresher and PageRetriever, so refreshes and page requests share one
 * mIsLoading flag and a new request starts only while it is false. Subclasses override
 * requestData, which receives true for a refresh and false for the next page. Subclasses also own
 * clearing mIsLoading and updating mHasMore, since neither is changed here after a request.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.support.annotation.NonNull;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.util.List;

public abstract class BaseListPresenter<T> implements BaseListContract.Presenter, PageRetriever, Refresher {
    private static final String TAG = "List.P";
    private static final boolean DEBUG = true;

    public @NonNull BaseListContract.View mView;
    protected List<T> mData;

    protected int mPageNum = 0;

    protected boolean mHasMore   = false;
    public    boolean mIsLoading = false;

    public BaseListPresenter(@NonNull BaseListContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
        if (DEBUG) {
            LogUtil.d(TAG, "start");
        }

        // When mData is already set, it is shown without a new request, and an empty list goes to
        // the empty view.
        if (mData != null) {
            if (mData.size() == 0) {
                mView.showEmptyView();
            } else {
                mView.showContentView();
                mView.setContent(mData);
            }
            return;
        }

        // If a load is already running, only the loading view is shown, so a repeated start does
        // not issue a second request.
        if (!mIsLoading) {
            requestData(true);
            mIsLoading = true;
            mView.showLoadingView();
        } else {
            mView.showLoadingView();
        }
    }

    /**
     * Does nothing by default; refresh, requestMore and start all route through this method.
     */
    public void requestData(boolean refresh) {}

    @Override
    public Refresher getRefresher() {
        return this;
    }

    @Override
    public PageRetriever getPageRetriever() {
        return this;
    }

    @Override
    public void refresh() {
        if (DEBUG) {
            LogUtil.d(TAG, "refresh");
        }

        if (!mIsLoading) {
            requestData(true);
            mIsLoading = true;
        }
    }

    @Override
    public boolean hasMore() {
        // mHasMore starts false, so the decorator does not auto-load until a subclass sets it.
        return mHasMore;
    }

    @Override
    public void requestMore() {
        if (DEBUG) {
            LogUtil.d(TAG, "requestMore");
        }

        if (!mIsLoading) {
            requestData(false);
            mIsLoading = true;
        }
    }
}
