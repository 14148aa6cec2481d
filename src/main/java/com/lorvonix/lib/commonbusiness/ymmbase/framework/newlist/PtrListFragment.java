/*
 * Base fragment for a pull-to-refresh list driven by a presenter. onCreate builds and attaches the
 * presenter and a refresh handler. onViewCreated then builds the list and starts the presenter.
 * The view callbacks turn presenter results into refresh-header and footer states. Pulling down
 * calls presenter.refresh, and reaching the footer calls presenter.loadMore.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.newlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvonix.lib.app.framework.BaseFragment;
import com.lorvonix.lib.app.framework.mvp.BaseListContract;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public abstract class PtrListFragment<P extends BaseListContract.Presenter, T> extends BaseFragment implements BaseListContract.View<T> {

    private static final boolean DEBUG = true;
    private static final String TAG = "List.V";

    protected RecyclerView mRecyclerView;
    protected PtrFrameLayout mRefreshLayout;

    private PtrHandler mRefreshHandler;

    protected RecyclerViewAdapter<T> mAdapter;
    protected AutoMoreAdapter mMoreAdapterDecorator;
    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A presenter set before onCreate is kept. onViewCreated later calls start() on it without
        // a null check, so createPresenter must not return null.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }

        if (mRefreshHandler == null) {
            mRefreshHandler = new in.srain.cube.views.ptr.PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    refreshList();
                }
            };
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initListView(view);

        // Runs after initListView, so whatever the presenter reports finds the adapters and
        // refresh layout in place.
        mPresenter.start();
    }

    protected void initListView(View view) {
        mRecyclerView = findListView(view);

        mRefreshLayout = findRefreshLayout(view);
        mRefreshLayout.setDurationToCloseHeader(800);
        mRefreshLayout.setPtrHandler(mRefreshHandler);

        mAdapter = createAdapter();
        // No PageRetriever is set. The adapter therefore calls this handler directly without
        // showing loading. Its loadFinish also always returns the footer to the hidden finished
        // state, never to the no-more text.
        mMoreAdapterDecorator = new AutoMoreAdapter(mAdapter);
        mMoreAdapterDecorator.setLoadMoreHandler(new AutoMoreAdapter.LoadMoreHandler() {
            @Override
            public void loadMore() {
                mPresenter.loadMore();
            }
        });
        mRecyclerView.setAdapter(mMoreAdapterDecorator);
    }

    protected RecyclerView findListView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(getListViewId());
        // A linear layout is one of the two layout manager types the footer's scroll detection
        // handles.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    protected abstract int getListViewId();

    protected abstract PtrFrameLayout findRefreshLayout(View view);

    protected abstract RecyclerViewAdapter<T> createAdapter();

    protected abstract P createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected void refreshList() {
        mPresenter.refresh();
    }

    protected void retry() {
        refreshList();
    }

    @Override
    public void setContent(List<? extends T> list) {
        if (mAdapter != null) {
            mAdapter.setData(list);
        }
    }

    @Override
    public void addContent(List<? extends T> list) {
        mAdapter.addData(list);
    }

    @Override
    public void showContentView() {
        // Ends whichever operation finished: the pull header closes, and a footer that is not yet
        // finished returns to finished so the next scroll to the end can load again.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }

        if (!mMoreAdapterDecorator.isFinished()) {
            mMoreAdapterDecorator.loadFinish();
        }
    }

    @Override
    public void showErrorView() {
        // A refresh in progress takes precedence. The footer shows failed only if it was loading,
        // which gives the user the hint to click for a retry.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        } else if (mMoreAdapterDecorator.isLoading()) {
            mMoreAdapterDecorator.loadFailed();
        }
    }

    @Override
    public void showRefreshingView() {
        // do nothing
    }

    @Override
    public void showLoadingMoreView() {
        // The loading state also stops the scroll listener from starting another load, since it
        // fires only in the finished state.
        if (!mMoreAdapterDecorator.isLoading()) {
            mMoreAdapterDecorator.showLoading();
        }
    }

    @Override
    public void showEmptyView() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }
    }
}
