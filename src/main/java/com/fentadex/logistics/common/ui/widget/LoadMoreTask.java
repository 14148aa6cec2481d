/*
 * Runnable that calls the owning list's triggerLoadMore when it runs, so a load-more request can
 * be posted and run later.
 */
package com.fentadex.logistics.common.ui.widget;

/**
 * Posted when the list is pulled past its last row: asks the listener for the next page.
 */
class LoadMoreTask implements Runnable {
    final LoadableListView owner;

    LoadMoreTask(LoadableListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.triggerLoadMore();
    }
}
