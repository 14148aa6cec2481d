/*
 * Posted runnable that only turns the fragment's pull-to-refresh spinner on; it fetches no data.
 */
package com.fentadex.logistics.widgets;

class DelayedRefreshTask implements Runnable {
    final PtrPagerFragment fragment;

    DelayedRefreshTask(PtrPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrLayout.setRefreshing(true);
    }
}
