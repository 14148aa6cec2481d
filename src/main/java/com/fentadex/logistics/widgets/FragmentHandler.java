/*
 * Main-thread handler that applies the results posted by RefreshTask and LoadMoreTask to the list
 * fragment. Depending on the message code, it replaces, appends or clears adapter items, shows the
 * empty view or an error, or stops a refresh or load-more animation. After that switch, arg1 sets
 * whether pull-to-load stays on. Messages arriving while the fragment is inactive are dropped.
 */
package com.fentadex.logistics.widgets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class FragmentHandler extends Handler {
    final PtrPagerFragment fragment;

    FragmentHandler(PtrPagerFragment fragment, Looper mainLooper) {
        super(mainLooper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The active check comes first, so a result that arrives after the activity is finishing
        // or the fragment is detached touches no views, not even the stop-refresh calls.
        super.handleMessage(msg);
        if (!fragment.isFragmentActive()) {
            return;
        }
        // arg1 carries the page's hasMore value. Stop messages sent with sendEmptyMessage carry 0
        // here, so each of them turns pull-to-load off until the result message that follows sets
        // the final state.
        final int hasMore = msg.arg1;
        switch (msg.what) {
            // onDataLoading runs before the adapter changes, so a subclass hook sees the old
            // items.
            case PtrPagerFragment.MSG_REFRESH_DATA:
                // 刷新得到数据
                fragment.onDataLoading();
                final List newItems = (List) msg.obj;
                fragment.getAdapter().replaceItems(newItems);
                // Example: if the first visible row is 5, the list animates back to row 0; at row
                // 50 it jumps to the top through ptrLayout instead of scrolling through every row.
                if (fragment.ptrLayout.getXListView().getFirstVisiblePosition() < 20) {
                    fragment.ptrLayout.getXListView().smoothScrollToPosition(0);
                } else {
                    fragment.ptrLayout.scrollToTop();
                }
                break;
            case PtrPagerFragment.MSG_LOAD_MORE_DATA:
                // 加载更多得到数据
                fragment.onDataLoading();
                final List moreItems = (List) msg.obj;
                // Appended items are shown by the explicit notifyDataSetChanged below.
                fragment.getAdapter().appendItems(moreItems);
                fragment.getAdapter().notifyDataSetChanged();
                break;
            case PtrPagerFragment.MSG_REFRESH_EMPTY:
                // 刷新结果为空
                fragment.getAdapter().clearItems();
                fragment.getAdapter().notifyDataSetChanged();
                fragment.showEmptyView();
                break;
            // Nothing to show; the pull-to-load state is still updated below from arg1, which is 0
            // when the page came back empty.
            case PtrPagerFragment.MSG_LOAD_MORE_END:
                // 加载更多数目为空
                break;
            case PtrPagerFragment.MSG_REQUEST_ERROR:
                // 请求失败
                PtrPagerFragment.PageResult response = (PtrPagerFragment.PageResult) msg.obj;
                // arg2 is the LoadMode of the failed request, and obj is the raw result, which may
                // be null.
                fragment.showError(msg.arg2, response);
                break;
            case PtrPagerFragment.MSG_STOP_REFRESH:
                fragment.stopRefresh();
                break;
            case PtrPagerFragment.MSG_STOP_LOAD_MORE:
                fragment.stopLoadMore();
                break;
            default:
                break;
        }
        // Worked case: arg1 1 with hasMore true turns pull-to-load on; arg1 1 after
        // disableLoadMore keeps it off; arg1 0 always turns it off; -1, which errors use, leaves
        // it as the stop message left it.
        if (hasMore != -1) {
            // 如果请求返回结果为-1,返回-1表示客户端不对
            // 当前加载模式做状态更新
            if (hasMore > 0) {
                fragment.ptrLayout.setPullLoadEnable(fragment.hasMore);
            } else {
                fragment.ptrLayout.setPullLoadEnable(false);
            }
        }
    }
}
