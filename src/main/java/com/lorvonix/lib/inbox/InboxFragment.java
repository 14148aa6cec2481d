/*
 * A list fragment for the inbox overview, built on BaseListMvpFragment. It inflates
 * fragment_inbox, wires the title bar's back button to the activity, and binds every row with an
 * InboxGroupHolder. It switches between four states: loading spinner, list content, error view and
 * empty view. The error and empty views are ViewStubs, inflated on first use and only shown or
 * hidden after that. Each state method hides the other states and the spinner as its state
 * requires. The presenter drives these states through InboxContract.View.
 */
package com.lorvonix.lib.inbox;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.common.uis.widgets.TitleBar;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.BaseListMvpFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.inbox.model.Message;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class InboxFragment extends BaseListMvpFragment implements InboxContract.View {
    private TitleBar mTitleBar;
    private LoadingView mLoadingView;

    private View mErrorView;
    private TextView mErrorMsgView;
    private View mRetryBtn;
    private View mEmptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titleBar);
        mTitleBar.setLeftButton(R.drawable.nav_btn_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mTitleBar.setRightBtnVisibility(View.GONE);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading);
        // The spinner is shown here so the screen starts in its loading state. showContentView,
        // showErrorView and showEmptyView hide it again.
        mLoadingView.show();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every visible row on return, for example after opening a group from this list,
        // so any state changed in the meantime is shown.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView findListView(View view) {
        RecyclerView listView = super.findListView(view);
        // The divider is added only here. A subclass that overrides findListView without calling
        // super, such as InboxGroupFragment, gets no divider.
        listView.addItemDecoration(new InboxDividerItemDecoration(getActivity()));
        return listView;
    }

    @Override
    protected RecyclerViewAdapter createAdapter() {
        // Every view type maps to InboxGroupHolder, and its setData casts to MessageGroup, so this
        // list must hold only MessageGroup items.
        return new RecyclerViewAdapter<Message>() {
            @Override
            public RecyclerViewHolder<Message> onCreateViewHolder(ViewGroup parent, int viewType) {
                return new InboxGroupHolder(parent);
            }
        };
    }

    @Override
    protected PtrFrameLayout findRefreshLayout(View view) {
        return (PtrFrameLayout) view.findViewById(R.id.refreshLayout);
    }

    @Override
    protected int getListViewId() {
        return R.id.recyclerView;
    }

    @Override
    public void setTitle(String title) {
        // mTitleBar is set in onViewCreated; calls that arrive before then are dropped.
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void showContentView() {
        super.showContentView();
        mRefreshLayout.setVisibility(View.VISIBLE);
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        showLoading(false);
    }

    @Override
    public void showErrorView(String message) {
        super.showErrorView(message);
        // If rows are already shown, the error appears only as a toast and the list stays visible.
        // The toast is skipped when the activity is missing or finishing.
        if (mAdapter.getItemCount() > 0) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (mErrorView == null) {
                // A ViewStub can be inflated only once. The first error inflates it and wires the
                // retry button, and later errors just make mErrorView visible again.
                mErrorView = ((ViewStub) getView().findViewById(R.id.error)).inflate();
                mErrorMsgView = (TextView) mErrorView.findViewById(R.id.errorMsg);
                mRetryBtn = mErrorView.findViewById(R.id.retry);
                mRetryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry refreshes through the presenter when it has a refresher, then
                        // switches to the loading state, which hides this error view.
                        if (mPresenter.getRefresher() != null) {
                            mPresenter.getRefresher().refresh();
                        }
                        showLoadingView();
                    }
                });
            } else {
                mErrorView.setVisibility(View.VISIBLE);
            }
            mErrorMsgView.setText(message);
            mRefreshLayout.setVisibility(View.GONE);
        }
        showLoading(false);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        if (mEmptyView == null) {
            mEmptyView = ((ViewStub) getView().findViewById(R.id.empty)).inflate();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.setVisibility(View.GONE);
        showLoading(false);
    }

    private void showLoading(boolean visible) {
        // Does nothing before the loading view is found. The isShowing checks prevent repeated
        // show or hide calls.
        if (mLoadingView != null) {
            if (visible && !mLoadingView.isShowing()) {
                mLoadingView.show();
            }
            if (!visible && mLoadingView.isShowing()) {
                mLoadingView.hide();
            }
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        // The error and empty states hide mRefreshLayout, so loading makes it visible again.
        mRefreshLayout.setVisibility(View.VISIBLE);
        showLoading(true);
    }

}
