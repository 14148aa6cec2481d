package com.fentadex.logistics.common.ui.widget;

/**
 * Posted when the list is pulled past its last row: asks the listener for the next page.
 */
class LoadMoreTask2 implements Runnable {
    final LoadableListView owner;

    LoadMoreTask2(LoadableListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.triggerLoadMore();
    }
}
