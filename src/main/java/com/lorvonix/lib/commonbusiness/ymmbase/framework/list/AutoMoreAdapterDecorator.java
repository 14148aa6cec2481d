/*
 * Wraps another RecyclerView adapter and appends one footer row that drives paged load-more. It
 * reports the wrapped count plus one, sends the last position to an AutoMoreFooterHolder and all
 * other positions to the wrapped adapter, and forwards the wrapped adapter's change notifications.
 * A scroll listener added on attach calls loadMore when the footer is fully visible and in its
 * finished state. loadMore then shows loading and, after a delay, asks the PageRetriever for the
 * next page. The caller reports the outcome through loadFinish or loadFailed, and the resulting
 * footer state gates the next automatic load.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class AutoMoreAdapterDecorator extends RecyclerView.Adapter {

    /**
     * The wrapped adapter's own view types must differ from -2, or onCreateViewHolder would build
     * footer holders for its rows.
     */
    private static final int FOOTER_TYPE = -2;

    private RecyclerView.Adapter orgAdapter;

    private RecyclerView recyclerView;

    /**
     * Holds the most recently created footer. All state methods do nothing until the footer row
     * has been created once.
     */
    AutoMoreFooterHolder footerHolder;

    PageRetriever pageRetriever;

    /**
     * Milliseconds that loadMore waits before calling requestMore.
     */
    private long delay = 300;

    public AutoMoreAdapterDecorator(RecyclerView.Adapter adapter) {
        setContentAdapter(adapter);
    }

    /**
     * Moves the observer from the previous adapter to the new one, so only the current wrapped
     * adapter forwards its changes here.
     */
    private void setContentAdapter(RecyclerView.Adapter orgAdapter) {
        if (this.orgAdapter != null) {
            this.orgAdapter.unregisterAdapterDataObserver(internalAdapterDataObserver);
        }
        this.orgAdapter = orgAdapter;
        if (this.orgAdapter != null) {
            this.orgAdapter.registerAdapterDataObserver(internalAdapterDataObserver);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case FOOTER_TYPE: {
                // Each new footer holder replaces the stored one, so state calls reach the latest
                // footer view.
                footerHolder = new AutoMoreFooterHolder(parent);
                footerHolder.setOnTxtLoadMoreClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
                return footerHolder;
            }
            default: {
                return onCreateAdapterViewHolder(parent, viewType);
            }
        }
    }

    public RecyclerView.ViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        return orgAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The footer needs no binding; its view changes only through the state methods.
        if (getItemViewType(position) == FOOTER_TYPE) {
            //footer
        } else {
            //item data
            onBindAdapterViewHolder(holder, position);
        }
    }

    public void onBindAdapterViewHolder(RecyclerView.ViewHolder holder, int position) {
        orgAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 wrapped items the count is 6, so position 5 is the footer and positions 0 to 4 go
        // to the wrapped adapter. With no items, position 0 is the footer.
        int lastPosition = getItemCount() - 1;
        if (position == lastPosition) {
            //加载状态item
            return FOOTER_TYPE;
        }
        return orgAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return orgAdapter.getItemCount() + 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Footer holders are created here, not by the wrapped adapter, so its lifecycle callbacks
        // never receive them.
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
        // The listener is added on attach and removed on detach, so loads are triggered only by
        // the RecyclerView the adapter is currently in.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        orgAdapter.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(onScrollListener);
        this.recyclerView = null;
    }

    private static boolean isFooter(RecyclerView.ViewHolder holder) {
        return holder instanceof AutoMoreFooterHolder;
    }

    public void setPageRetriever(PageRetriever pageRetriever) {
        this.pageRetriever = pageRetriever;
    }

    /**
     * Does nothing unless a footer exists, a retriever is set and it reports more pages.
     */
    final void loadMore() {
        if (footerHolder != null && pageRetriever != null && pageRetriever.hasMore()) {
            footerHolder.showLoading();
            // 延时 300 ms 再进行分页加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageRetriever.requestMore();
                }
            }, delay);

        }
    }

    public void showLoading() {
        if (footerHolder != null) {
            footerHolder.showLoading();
        }
    }

    public void loadFinish() {
        if (footerHolder != null) {
            // While more pages remain, the footer returns to finished, so the next scroll to the
            // end can load again. When no pages remain, the no-more message appears only if the
            // list can still scroll toward its top; a list too short to scroll keeps an empty
            // footer.
            if (pageRetriever.hasMore()) {
                footerHolder.loadFinish();
            } else {
                if (isListScrollable()) {
                    footerHolder.showNoMore();
                } else {
                    footerHolder.loadFinish();
                }
            }
        }
    }

    public void loadFailed() {
        if (footerHolder != null) {
            footerHolder.showFailed();
        }
    }

    public boolean isLoading() {
        return footerHolder != null && footerHolder.isStateLoading();
    }

    public boolean isFinished() {
        return footerHolder != null && footerHolder.isStateFinish();
    }

    /**
     * Wrapped positions equal decorator positions because the footer comes after all of them, so
     * each change passes through unchanged.
     */
    private RecyclerView.AdapterDataObserver internalAdapterDataObserver =
            new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A single moved item maps to notifyItemMoved. Moves of more than one item
                    // have no matching notify call, so the whole set is refreshed.
                    if (itemCount == 1) {
                        notifyItemMoved(fromPosition, toPosition);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (footerHolder == null) {
                return;
            }
            // Starting at 0 means that -1 entries from spans with no fully visible item never win
            // the maximum below.
            int lastPosition = 0;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                lastPosition = ((LinearLayoutManager)recyclerView
                        .getLayoutManager()).findLastCompletelyVisibleItemPosition();
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager =
                        (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
                // There is one entry per span, and the largest is the furthest fully visible item
                // overall.
                int[] out = layoutManager.findLastCompletelyVisibleItemPositions(null);
                for (int aLastPositions : out) {
                    if (aLastPositions > lastPosition) {
                        lastPosition = aLastPositions;
                    }
                }
            } else {
                // Other layout managers never trigger automatic loading.
                return;
            }

            // This is the footer's index: with 6 items it is 5, so a load starts only when the
            // footer row is completely visible.
            int totalItemCount = recyclerView.getLayoutManager().getItemCount() - 1;

            if (lastPosition == totalItemCount) {
                // Requiring the finished state stops repeated scroll events from starting another
                // load while the footer shows loading, failed or no more. After a failure, loading
                // resumes only through the hint click.
                if (footerHolder != null && footerHolder.isStateFinish()) {
                    loadMore();
                }
            }
        }
    };

    private boolean isListScrollable() {
        // Returns false while detached from any RecyclerView.
        return recyclerView != null ? ViewCompat.canScrollVertically(recyclerView, -1) : false;
    }

}
