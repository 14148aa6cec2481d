/*
 * Connects a pull-to-refresh layout and a RecyclerView to a BaseListContract.Presenter, acting as
 * the view side of the list contract. setPresenter must be called before onViewCreated.
 * onViewCreated builds the list, wraps the subclass adapter in an AutoMoreAdapterDecorator fed by
 * the presenter's PageRetriever, and then calls start. A pull-to-refresh goes to the presenter's
 * Refresher. The show view callbacks close the refresh header and move the footer between its
 * finished and failed states.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.BaseFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * {@link BaseListContract.View} 的列表基础实现，
 * 配合 {@link BaseListContract.Presenter} 使用。
 */
public abstract class BaseListMvpFragment extends BaseFragment implements BaseListContract.View {
    private static final String TAG = "List.V";
    private static final boolean DEBUG = true;

    protected PtrFrameLayout                 mRefreshLayout;
    protected RecyclerView                   mRecyclerView;
    protected RecyclerViewAdapter            mAdapter;
    protected AutoMoreAdapterDecorator       mMoreAdapterDecorator;

    public  BaseListContract.Presenter mPresenter;

    private PtrHandler                 mRefreshHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inherits PtrDefaultHandler's check for when a pull may begin; only the start of a
        // refresh is overridden.
        mRefreshHandler = new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views and adapters must exist before start, since start can immediately call
        // setContent or the show methods.
        initListView(view);

        mPresenter.start();
    }

    protected void initListView(View view) {
        mRecyclerView =  findListView(view);
        mRefreshLayout =  findRefreshLayout(view);

        // Milliseconds the header takes to close after refreshComplete.
        mRefreshLayout.setDurationToCloseHeader(800);
        mRefreshLayout.setPtrHandler(mRefreshHandler);

        mAdapter = createAdapter();
        mMoreAdapterDecorator = new AutoMoreAdapterDecorator(mAdapter);
        // Requires mPresenter to be set already, as does the start call in onViewCreated.
        mMoreAdapterDecorator.setPageRetriever(mPresenter.getPageRetriever());
        mRecyclerView.setAdapter(mMoreAdapterDecorator);
    }

    protected RecyclerView findListView(View view) {
        RecyclerView listView = (RecyclerView) view.findViewById(getListViewId());
        // With no item animator, data changes redraw rows without animation.
        listView.setItemAnimator(null);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return listView;
    }

    protected void refreshList() {
        // If the presenter has no refresher, a pull does nothing more.
        if (mPresenter.getRefresher() != null) {
            mPresenter.getRefresher().refresh();
        }
    }

    protected void retry() {
        refreshList();
    }

    @Override
    public void setContent(List data) {
        mAdapter.setData(data);
    }

    @Override
    public void addContent(List data) {
        mAdapter.addData(data);
    }


    @Override
    public void showContentView() {
        if (DEBUG) {
            LogUtil.d(TAG, "showContentView");
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }

        // After content arrives, the footer returns to finished unless it is already there;
        // loadFinish then chooses between finished and no more.
        if (!mMoreAdapterDecorator.isFinished()) {
            mMoreAdapterDecorator.loadFinish();
        }
    }

    @Override
    public void showErrorView(String descr) {
        if (DEBUG) {
            LogUtil.d(TAG, "showErrorView: " + descr);
        }

        // An error during a refresh only closes the header. The footer shows the retry hint only
        // when the error comes while the footer is loading.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        } else if (mMoreAdapterDecorator.isLoading()) {
            mMoreAdapterDecorator.loadFailed();
        }
    }

    @Override
    public void showLoadingView() {
        if (DEBUG) {
            LogUtil.d(TAG, "showLoadingView");
        }
    }

    @Override
    public void showEmptyView() {
        if (DEBUG) {
            LogUtil.d(TAG, "showEmptyView");
        }

        // The empty case only closes the refresh header; nothing else changes here.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }
    }


    public BaseListContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(@NonNull BaseListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    protected abstract RecyclerViewAdapter createAdapter();

    protected abstract int getListViewId();

    protected abstract PtrFrameLayout findRefreshLayout(View view);

}
