/*
 * Wraps another RecyclerView adapter and adds one footer row that drives paged loading. Content
 * positions pass straight through because the footer always sits after them at getItemCount() - 1.
 * For the same reason the data observer forwards the inner adapter's change notices with unchanged
 * positions. Loading starts when the footer's hint is clicked, or when a scroll reaches the last
 * position while the footer is in its finished state. It then goes to a PageRetriever if one is
 * set, and otherwise to a LoadMoreHandler. Callers report results back through loadFinish,
 * loadFailed and showLoading, which act only once the footer holder exists.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.newlist;

import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class AutoMoreAdapter extends RecyclerView.Adapter {

    /**
     * The inner adapter must not use this value as a view type. If it did, onCreateViewHolder
     * would build a footer holder for a content row.
     */
    private static final int FOOTER_TYPE = -2;

    private RecyclerView.Adapter orgAdapter;
    /**
     * Only the most recently created footer holder is kept here. It stays null until the footer
     * row is first created, so status calls made before then do nothing.
     */
    private AutoMoreFooterHolder footerHolder;
    private PageRetriever pageRetriever;
    private LoadMoreHandler loadMoreHandler;

    private RecyclerView recyclerView;
    // 加载下一页等待时长
    private long delay = 300;

    /**
     * Field initializers run before this constructor body, so the observer registered here is
     * already non-null.
     */
    public AutoMoreAdapter(RecyclerView.Adapter adapter) {
        setContentAdapter(adapter);
    }

    private void setContentAdapter(RecyclerView.Adapter adapter) {
        // Unregisters from the previous adapter so that adapter stops forwarding its changes into
        // this one.
        if (orgAdapter != null) {
            orgAdapter.unregisterAdapterDataObserver(internalAdapterDataObserver);
        }
        orgAdapter = adapter;
        if (orgAdapter != null) {
            orgAdapter.registerAdapterDataObserver(internalAdapterDataObserver);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case FOOTER_TYPE:
                footerHolder = new AutoMoreFooterHolder(parent);
                footerHolder.setOnTxtLoadMoreClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });

                return footerHolder;
            default:
                return onCreateAdapterViewHolder(parent, viewType);
        }
    }

    public RecyclerView.ViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        return orgAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has no data to bind, so only content rows reach the inner adapter.
        if (holder == null || getItemViewType(position) == FOOTER_TYPE) {
            return;
        }
        onBindAdapterViewHolder(holder, position);
    }

    public void onBindAdapterViewHolder(RecyclerView.ViewHolder holder, int position) {
        orgAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty inner adapter the count is 1, so position 0 is the footer.
        if (position == getItemCount() - 1) {
            return FOOTER_TYPE;
        } else {
            return orgAdapter.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return orgAdapter.getItemCount() + 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Footer holders are filtered out so the inner adapter only sees holders it created.
        if (!isFooter(holder)) {
            orgAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!isFooter(holder)) {
            orgAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!isFooter(holder)) {
            orgAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        orgAdapter.onAttachedToRecyclerView(recyclerView);

        // The scroll listener is active only while the adapter is attached.
        // onDetachedFromRecyclerView removes it and clears the stored view.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        orgAdapter.onDetachedFromRecyclerView(recyclerView);

        recyclerView.removeOnScrollListener(onScrollListener);
        this.recyclerView = null;
    }

    private static boolean isFooter(RecyclerView.ViewHolder holder) {
        return (holder instanceof AutoMoreFooterHolder);
    }

    public void setPageRetriever(PageRetriever pageRetriever) {
        this.pageRetriever = pageRetriever;
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }

    /**
     * If a retriever is set and hasMore() is true, the footer shows loading and requestMore runs
     * after delay ms. The post goes through a Handler bound to the calling thread's looper. If the
     * retriever has no more pages, nothing happens. Without a retriever, the handler is called at
     * once and the footer is left unchanged, so showing loading is up to the caller.
     */
    private void loadMore() {
        if (footerHolder != null) {
            if (pageRetriever != null) {
                if (pageRetriever.hasMore()) {
                    footerHolder.showLoading();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageRetriever.requestMore();
                        }
                    }, delay);
                }
            } else if (loadMoreHandler != null) {
                loadMoreHandler.loadMore();
            }
        }
    }

    public void showLoading() {
        if (footerHolder != null) {
            footerHolder.showLoading();
        }
    }

    public void loadFinish() {
        if (footerHolder != null) {
            // With no retriever, or when hasMore() is true, the footer goes to the hidden finished
            // state so a later scroll can load again. With no more pages, the no-more text shows
            // only if the list can still scroll up. A list at its top, which includes any list too
            // short to scroll, stays hidden.
            if (pageRetriever == null || pageRetriever.hasMore()) {
                footerHolder.loadFinish();
            } else if (isListScrollable()) {
                footerHolder.showNoMore();
            } else {
                footerHolder.loadFinish();
            }
        }
    }

    public void loadFailed() {
        if (footerHolder != null) {
            footerHolder.showFailed();
        }
    }

    public boolean isLoading() {
        return footerHolder != null ? footerHolder.isStateLoading() : false;
    }

    public boolean isFinished() {
        return footerHolder != null ? footerHolder.isStateFinish() : false;
    }

    private boolean isListScrollable() {
        return (recyclerView != null ? ViewCompat.canScrollVertically(recyclerView, -1) : false);
    }

    public interface LoadMoreHandler {
        void loadMore();
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (footerHolder == null) {
                return;
            }

            // Starts at 0, so in the staggered case an empty array, or one holding only negative
            // values, leaves 0.
            int lastItemPosition = 0;

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastItemPosition = linearLayoutManager.q();
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // The largest entry of the array from d(null) becomes lastItemPosition.
                int[] lastPositions = staggeredGridLayoutManager.d(null);
                for (int value : lastPositions) {
                    if (value > lastItemPosition) {
                        lastItemPosition = value;
                    }
                }
            } else {
                // Other layout managers never trigger loading on scroll.
                return;
            }

            // Fires only when the last position is the footer and the footer is in the finished
            // state. The loading, failed and no-more states block it, so a failed load is retried
            // only by clicking the hint.
            if (lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1 && footerHolder != null && footerHolder.isStateFinish()) {
                loadMore();
            }
        }
    };

    private RecyclerView.AdapterDataObserver internalAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            AutoMoreAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            AutoMoreAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            AutoMoreAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            AutoMoreAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // notifyItemMoved moves a single item, so a multi-item move falls back to a full
            // refresh.
            if (itemCount == 1) {
                AutoMoreAdapter.this.notifyItemMoved(fromPosition, toPosition);
            } else {
                AutoMoreAdapter.this.notifyDataSetChanged();
            }
        }
    };
}
